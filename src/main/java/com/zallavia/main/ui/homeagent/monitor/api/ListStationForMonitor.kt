/*
 * Station list request filtered by name, type, status, company, area code and company area, paged
 * by start and limit as Longs.
 */
package com.zallavia.main.ui.homeagent.monitor.api

import com.hjq.http.config.IRequestApi

class ListStationForMonitor : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/station/listStationForMonitor"
    }

    var stationName: String? = null
    var start: Long? = null
    var stationType: String? = null
    var stationStatus: String? = null
    var companyId: String? = null
    var areaCode: String? = null
    var companyAreaId: String? = null
    var limit: Long? = null
}
