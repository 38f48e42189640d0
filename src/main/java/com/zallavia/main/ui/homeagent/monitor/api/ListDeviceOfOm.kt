/*
 * Paged device-list request: start defaults to 1, limit to 10, and deviceSn to an empty string.
 */
package com.zallavia.main.ui.homeagent.monitor.api

import com.hjq.http.config.IRequestApi

class ListDeviceOfOm: IRequestApi {

    override fun getApi(): String {
       return "/agentapp/device/listDeviceOfOm"
    }

    var start: Long = 1
    var limit: Long = 10
    var deviceSn: String = ""
}
