/*
 * Only the path is set here; host and form body are inherited defaults.
 */
package com.zallavia.local.ui.login.module

class CleanPasswordApi : IEncryptRequestApi {
    override fun getApi(): String {
        return "/cleanpassword.cgi"
    }
}
