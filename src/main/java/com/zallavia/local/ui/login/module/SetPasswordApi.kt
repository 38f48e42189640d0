/*
 * Request body for the set-password call, sent to "/setpassword.cgi".
 */
package com.zallavia.local.ui.login.module

class SetPasswordApi : IEncryptRequestApi {
    var password = ""
    var newpassword = ""
    var phoneid: String? = null

    override fun getApi(): String {
        return "/setpassword.cgi"
    }

}
