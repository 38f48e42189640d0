/*
 * Derives a six-digit numeric password from a device serial and a seed, and checks typed passwords
 * against three rule sets, returning a localized error message or null when the password passes.
 * During derivation every intermediate value is cut to 32 unsigned bits by a round trip through a
 * four-byte little-endian array.
 */
package com.zallavia.main.util

import android.text.TextUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.demo.R

object PasswordUtils {
    /**
     * 创建密码
     *
     * @param seed
     * @param deviceSn
     * @return
     */
    fun createPassword(seed: Int, deviceSn: String?): Long {
        // A null, empty or "-" serial gives the fixed value 333.
        if (deviceSn == null || deviceSn.isEmpty() || deviceSn == "-") {
            return 333L
        }
        var pwd: Long = 0
        val lengthDevSN = deviceSn.length
        // Characters are folded from last to first as a polynomial in seed, cut to 32 bits at each
        // step; with seed 31, "AB" gives 66*31+65 = 2111.
        for (i in lengthDevSN downTo 1) {
            pwd = pwd * seed + deviceSn[i - 1].code
            pwd = getUnSignedLong(pwd)
        }
        // Keeps the last six decimal digits, then adds 3s in front of short values to reach six
        // digits; 2111 has four digits, so 330000 is added, giving 332111.
        pwd = getUnSignedLong(pwd % 1000000)

        // 对密码进行补位
        if (pwd < 10) {
            pwd += +333330L
        } else if (pwd < 100) {
            pwd += +333300L
        } else if (pwd < 1000) {
            pwd += +333000L
        } else if (pwd < 10000) {
            pwd += +330000L
        } else if (pwd < 100000) {
            pwd += +300000L
        }
        return getUnSignedLong(pwd)
    }

    /**
     * Keeps the low 32 bits of value read as unsigned, in 0..4294967295; for example -1 becomes
     * 4294967295.
     */
    private fun getUnSignedLong(value: Long): Long {
        return getLong(longToDWORD(value), 0)
    }

    /**
     * Byte i holds bits 8*i to 8*i+7, so the lowest byte comes first.
     */
    private fun longToDWORD(value: Long): ByteArray {
        val byteArray = ByteArray(4)
        for (i in 0..3) {
            byteArray[i] = (value shr i * 8).toByte()
        }
        return byteArray
    }

    /**
     * Rebuilds four bytes starting at index as a little-endian 32-bit value; the final mask stops
     * the Int's sign from spreading into the Long.
     */
    private fun getLong(buf: ByteArray, index: Int): Long {
        return ((buf[index + 3].toInt() and 0xff shl 24
                or (buf[index + 2].toInt() and 0xff shl 16)
                or (buf[index + 1].toInt() and 0xff shl 8)
                or (buf[index].toInt() and 0xff))).toLong() and 0xFFFFFFFFL
    }

    /**
     * 密码规则
     * 密码8-20位，必须包含字母和数字，且不能包含空格、/
     *
     * @param pass
     * @return
     */
    fun isPassowrd(pass: CharSequence): String? {
        var passEmptyTip: String? = null
        if (TextUtils.isEmpty(pass)) {
            // Empty input is checked first so it gets its own message rather than the rule
            // message.
            passEmptyTip = StringUtils.getString(R.string.本地登录_密码不能为空)
            return passEmptyTip
        }
        // Passes only with 8 to 20 characters, no space or slash, and at least one ASCII letter
        // and one digit; "abc12345" passes, while "abcdefgh" gets the rule message.
        val passwordIsRight =
            !TextUtils.isEmpty(pass) && pass.toString().length >= 8 && pass.toString().length <= 20 && !pass.toString()
                .contains(" ") &&  //不能包含空格
                !pass.toString().contains("/")
        if (!passwordIsRight || !pass.toString()
                .matches(".*[a-zA-Z].*".toRegex()) || !pass.toString().matches(".*[0-9].*".toRegex())
        ) {
            passEmptyTip = StringUtils.getString(R.string.账户_密码规则)
            return passEmptyTip
        }
        return null
    }

    /**
     * Same checks with a length of 6 to 32 and its own rule message; a null input counts as empty.
     */
    fun isPassowrdKC541(pass: CharSequence?): String? {
        var passEmptyTip: String? = null
        if (TextUtils.isEmpty(pass)) {
            passEmptyTip = StringUtils.getString(R.string.本地登录_密码不能为空)
            return passEmptyTip
        }
        //密码由数字字母及其他特殊符号，至少6位
        val passwordIsRight =
            !TextUtils.isEmpty(pass) && pass.toString().length in 6..32 && !pass.toString()
                .contains(" ") &&  //不能包含空格
                !pass.toString().contains("/")
        if (!passwordIsRight || !pass.toString()
                .matches(".*[a-zA-Z].*".toRegex()) || !pass.toString().matches(".*[0-9].*".toRegex())
        ) {
            passEmptyTip = StringUtils.getString(R.string.ESS密码规则)
            return passEmptyTip
        }
        return null
    }

    /**
     * Same checks with a length of 8 to 30 and the Wi-Fi rule message.
     */
    fun isPassowrdKC541WIFI(pass: CharSequence): String? {
        var passEmptyTip: String? = null
        if (TextUtils.isEmpty(pass)) {
            passEmptyTip = StringUtils.getString(R.string.本地登录_密码不能为空)
            return passEmptyTip
        }
        //密码由数字字母及其他特殊符号，至少8位
        val passwordIsRight =
            !TextUtils.isEmpty(pass) && pass.toString().length in 8..30 && !pass.toString()
                .contains(" ") &&  //不能包含空格
                !pass.toString().contains("/")
        if (!passwordIsRight || !pass.toString()
                .matches(".*[a-zA-Z].*".toRegex()) || !pass.toString().matches(".*[0-9].*".toRegex())
        ) {
            passEmptyTip = StringUtils.getString(R.string.wifi密码规则)
            return passEmptyTip
        }
        return null
    }
}
