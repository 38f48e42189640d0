/*
 * Only names the checkphoneid path; host and form body come from IEncryptRequestApi.
 */
package com.zallavia.local.ui.login.module

class CheckphoneidApi : IEncryptRequestApi {
    /** 手机标识 */
    var phoneid: String = ""

    override fun getApi(): String {
        return "/checkphoneid.cgi"
    }
}
