/*
 * Same fields as ListStationApi, but calls the station list for dispersion analysis instead.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api

import com.hjq.http.config.IRequestApi

class ListStationForDispersionApi : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/diagnosis/listStationForDispersion"
    }

    var stationName: String? = null
    var pageNumber: Int? = null
    var pageSize: Int? = null
}
