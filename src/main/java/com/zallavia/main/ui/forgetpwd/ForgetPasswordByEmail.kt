/*
 * Request for the forgot-password email code check, sent to the getApi path with email,
 * validateCode and codeRandom.
 */
package com.zallavia.main.ui.forgetpwd

import com.hjq.http.config.IRequestApi

/**
 * 忘记密码-校验验证码接口-传入邮箱
 */
class ForgetPasswordByEmail : IRequestApi {

    override fun getApi(): String {
        return "/app/account/forget/checkEmailValidate"
    }

    //邮箱
    var email: String? = null

    //验证码
    var validateCode: String? = null

    var codeRandom: String? = null
}
