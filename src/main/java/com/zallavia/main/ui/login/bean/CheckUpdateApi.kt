/*
 * Describes the update-check request for the http client; getApi gives the path and platform is
 * its only field.
 */
package com.zallavia.main.ui.login.bean

import com.hjq.http.config.IRequestApi

//CheckUpdateApi 检查应用更新 (the installed version goes in every request's "version" header)
class CheckUpdateApi : IRequestApi {

    override fun getApi(): String {
        return "/app/version/checkUpdate"
    }

    /**
     * The client's platform; every caller sends "2".
     */
    var platform: String? = null
}
