/*
 * Request for the mobile code check; randomNumber and type are sent beside the number and code,
 * and all are null until set.
 */
package com.zallavia.main.ui.forgetpwd

import com.hjq.http.config.IRequestApi

/**
 * 忘记密码-校验验证码接口-传入手机号
 */
class ForgetPasswordByPhone : IRequestApi {

    override fun getApi(): String {
        return "/app/account/forget/checkMobileValidate"
    }

    //手机号
    var mobile: String? = null

    //验证码
    var valuidCode: String? = null

    var randomNumber: String? = null

    var type: Int? = null
}
