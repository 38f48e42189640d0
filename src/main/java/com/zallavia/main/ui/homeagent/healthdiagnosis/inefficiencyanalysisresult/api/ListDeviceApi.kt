/*
 * Paged device list for one station, filtered by the device text; all four fields stay null until
 * set.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api

import com.hjq.http.config.IRequestApi

class ListDeviceApi : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/diagnosis/listDevice"
    }

    var device: String? = null
    var stationId: Long? = null
    var pageSize: Int? = null
    var pageNumber: Int? = null
}
