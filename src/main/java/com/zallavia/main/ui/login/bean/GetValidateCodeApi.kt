/*
 * Request for the login captcha, carrying codeRandom as its only field.
 */
package com.zallavia.main.ui.login.bean

import com.hjq.http.config.IRequestApi

//GetValidateCodeApi 获取登录验证码
class GetValidateCodeApi:  IRequestApi {

    var codeRandom: String? = null

    override fun getApi(): String {
       return "/login/getValidateCode"
    }

}
