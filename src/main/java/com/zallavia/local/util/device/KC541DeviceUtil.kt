/*
 * Persists remembered login credentials and a login cookie in the default MMKV store, each under
 * one of the string keys below. saveRememberPassword and removeRememberPassword write or clear the
 * flag, account and password together. isRememberPassword checks only whether the flag key is
 * present. The getters fall back to an empty default when a key is absent. setCookie removes the
 * cookie key for null or empty input instead of storing it.
 */
package com.zallavia.local.util.device

import android.text.TextUtils
import com.tencent.mmkv.MMKV

object KC541DeviceUtil {
    val KEY_REMEMBER_PASSWORD = "key_remember_password"
    val KEY_REMEMBER_PASSWORD_ACCOUNT = "key_remember_password_account"
    val KEY_REMEMBER_PASSWORD_PASSWORD = "key_remember_password_password"
    val KEY_COOKIE = "key_cookie"

    /**
     * 判断KC541是否记住密码
     */
    val isRememberPassword: Boolean
        get() = MMKV.defaultMMKV().containsKey(KEY_REMEMBER_PASSWORD)

    /**
     * Clears all three keys, so isRememberPassword reports false afterwards even though the flag
     * was stored as true.
     */
    fun removeRememberPassword() {
        MMKV.defaultMMKV().remove(KEY_REMEMBER_PASSWORD)
        MMKV.defaultMMKV().remove(KEY_REMEMBER_PASSWORD_ACCOUNT)
        MMKV.defaultMMKV().remove(KEY_REMEMBER_PASSWORD_PASSWORD)
    }

    fun saveRememberPassword(account: String, password: String) {
        MMKV.defaultMMKV().encode(KEY_REMEMBER_PASSWORD, true)
        MMKV.defaultMMKV().encode(KEY_REMEMBER_PASSWORD_ACCOUNT, account)
        MMKV.defaultMMKV().encode(KEY_REMEMBER_PASSWORD_PASSWORD, password)
    }

    fun getAccount(): String {
        return MMKV.defaultMMKV().decodeString(KEY_REMEMBER_PASSWORD_ACCOUNT, "")!!
    }

    fun getPassword(): String {
        return MMKV.defaultMMKV().decodeString(KEY_REMEMBER_PASSWORD_PASSWORD, "")!!
    }

    /**
     * 获取登录cookie
     */
    fun getCookie(): String {
        return MMKV.defaultMMKV().decodeString(KEY_COOKIE, "")!!
    }

    /**
     * 保存登录cookie
     */
    fun setCookie(cookie: String?) {
        if (TextUtils.isEmpty(cookie)) {
            MMKV.defaultMMKV().remove(KEY_COOKIE)
        } else {
            MMKV.defaultMMKV().encode(KEY_COOKIE, cookie)
        }
    }
}
