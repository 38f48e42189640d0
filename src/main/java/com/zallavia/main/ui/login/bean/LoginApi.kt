/*
 * Login request whose setters return this so calls can be chained. sign is marked as an HTTP
 * header field.
 */
package com.zallavia.main.ui.login.bean

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.zallavia.main.util.AESUtil

//LoginApi 用户登录
class LoginApi : IRequestApi {

    @HttpHeader
    var sign: String? = null

    private var username: String? = null
    private var password: String? = null

    var codeRandom: String? = null

    var validateCode: String? = null

    fun setUsername(username: String?): LoginApi? {
        this.username = username
        return this
    }

    fun setPassword(password: String?): LoginApi? {
        // The password is AES-encoded when it is set, so callers pass plain text and the field
        // never holds the raw value.
        this.password = AESUtil.aesEncoder(password)
        return this
    }

    override fun getApi(): String {
        return "/login/appLogin2"
    }
}
