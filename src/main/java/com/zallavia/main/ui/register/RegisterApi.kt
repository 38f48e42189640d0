/*
 * Registration request to /app/account/register whose private fields are filled through plain
 * setters. Nothing here checks the values, so a field left unset stays null.
 */
package com.zallavia.main.ui.register

import com.hjq.http.config.IRequestApi

class RegisterApi : IRequestApi{
    override fun getApi(): String {
        return "/app/account/register"
    }

    private var type: Int? = null
    private var countryCode: String? = null
    private var mobile: String? = null
    private var email: String? = null
    private var sn: String? = null
    private var code: String? = null;
    private var password: String? = null

    private var randomNumber: String? = null

    fun setEmail(email: String?) {
        this.email = email
    }

    fun setType(type: Int?) {
        this.type = type
    }

    fun setCountryCode(countryCode: String?) {
        this.countryCode = countryCode
    }

    fun setMobile(mobile: String?) {
        this.mobile = mobile
    }


    fun setSn(sn: String?) {
        this.sn = sn
    }

    fun setCode(code: String?) {
        this.code = code
    }

    /**
     * Unlike LoginApi, the password is stored exactly as given, with no AES encoding here.
     */
    fun setPassword(password: String?) {
        this.password = password
    }

    fun setRandomNumber(randomNumber: String?) {
        this.randomNumber = randomNumber
    }
}
