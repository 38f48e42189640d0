/*
 * Every field is nullable and null until set; only the address that matches type needs filling,
 * plus the sign and the encrypted password.
 */
package com.zallavia.main.ui.forgetpwd

import com.hjq.http.config.IRequestApi

/**
 * 忘记密码-设置新密码: the sign from the code check proves the account; type 0 is by mobile, 1 by
 * email.
 */
class UpdatePassword : IRequestApi {

    override fun getApi(): String {
        return "/app/account/forget/updatePassword"
    }

    var mobile: String? = null

    var email: String? = null

    var type: Int? = null

    var valuidSign: String? = null

    //AES 加密后的新密码
    var password: String? = null
}
