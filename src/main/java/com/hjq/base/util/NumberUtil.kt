/*
 * Parses strings into numbers and falls back to zero instead of throwing. It also rounds decimal
 * strings to a fixed scale and splits integer counts into percentages that sum to exactly 100.
 */
package com.hjq.base.util

import java.math.BigDecimal

object NumberUtil {
    /**
     * Null or empty input returns 0 at once. Text that toInt rejects, such as "1.5" or a value
     * outside Int range, prints the stack trace and also yields 0.
     */
    fun parseInt(source: String?): Int {
        try {
            if (source.isNullOrEmpty()) {
                return 0
            }
            return source.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * Same zero fallback as parseInt, but accepts the full Long range.
     */
    fun parseLong(source: String?): Long {
        try {
            if (source.isNullOrEmpty()) {
                return 0L
            }
            return source.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            return 0L
        }
    }

    fun parseFloat(source: String?): Float {
        try {
            if (source.isNullOrEmpty()) {
                return 0F
            }
            return source.toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            return 0F
        }
    }

    fun parseDouble(source: String?): Double {
        try {
            if (source.isNullOrEmpty()) {
                return 0.0
            }
            return source.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
            return 0.0
        }
    }

    /**
     * Java callers get a two-argument form with retainZero false. Null is read as "0" and rounding
     * is half up, so "2.345" at scale 2 gives "2.35". With retainZero true the trailing zeros are
     * stripped, so "2.50" becomes "2.5". toPlainString keeps a stripped 100 from printing as 1E+2.
     * Unparsable text returns "0".
     */
    @JvmOverloads
    fun parseDoubleScale(source: String?, newScale: Int, retainZero:Boolean = false): String {
        try {
            var result = BigDecimal(source ?: "0").setScale(newScale, BigDecimal.ROUND_HALF_UP)
            // 去除尾部的零
            return if (retainZero) {
                result.stripTrailingZeros().toPlainString()
            } else {
                result.toPlainString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return "0"
        }
    }

    /**
     * Uses the largest remainder method in tenths of a percent. Each share is scaled to 1000 and
     * floored, and the units missing from 1000 go one by one to the largest leftover fractions.
     * For [1,1,1], each share is 333.33 and the floors sum to 999. The single extra unit goes to
     * index 0, giving 33.4, 33.3 and 33.3.
     */
    fun getPercentValue(arr: IntArray): DoubleArray {
        var sum = 0.0
        for (data in arr) {
            sum += data.toDouble()
        }
        if (sum == 0.0) return DoubleArray(arr.size) // nothing to share: every share is 0

        // 求出各项占比
        val zyb = DoubleArray(arr.size)
        for (i in arr.indices) {
            zyb[i] = (arr[i] / sum) * 10 * 100
        }

        val maxI = arr.size
        // 对各项占比进行取整
        val zybi = DoubleArray(maxI)
        for (i in 0 until maxI) {
            zybi[i] = Math.floor(zyb[i]) // 求取整数部分
        }

        // 求取整后的总和
        var sum_zybi = 0.0
        for (i in 0 until maxI) {
            sum_zybi += zybi[i]
        }

        val surplusZYB = DoubleArray(arr.size)

        // 求取整后与原样本的各项剩下的小数
        for (i in zybi.indices) {
            surplusZYB[i] = zyb[i] - zybi[i]
        }

        // 若整数部分的和小于1000，循环判断小数部分的值
        while (sum_zybi < 1000) {
            // 在原小数部分中取最大值
            var max = 0.0 // 最大值
            var maxIndex = 0 // 最大值下标
            for (i in surplusZYB.indices) {
                // The comparison is strict, so among equal remainders the lowest index wins.
                if (surplusZYB[i] > max) {
                    max = surplusZYB[i]
                    maxIndex = i
                }
            }
            // 将整数部分中，对应原小数部分的最大值下标 + 1
            zybi[maxIndex] = zybi[maxIndex] + 1
            // 将已经加了的最大值替换成0
            surplusZYB[maxIndex] = 0.0
            // Zeroing the chosen remainder means each item gains at most one unit.
            sum_zybi += 1
        }
        // 最终的占比数组
        var i = 0
        // Converts tenths back to percent, for example 334 to 33.4.
        while (i < zybi.size) {
            zybi[i] = zybi[i] / 10
            i++
        }
        return zybi
    }
}
