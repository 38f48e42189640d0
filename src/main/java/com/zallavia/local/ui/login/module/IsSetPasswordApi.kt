/*
 * Names the issetpassword path; the host follows the current encryption mode.
 */
package com.zallavia.local.ui.login.module

class IsSetPasswordApi : IEncryptRequestApi {
    override fun getApi(): String {
        return "/issetpassword.cgi"
    }
}
