/*
 * Station list request filtered by name, grid type, station type, status, company and customer,
 * paged by start and limit as Longs.
 */
package com.zallavia.main.ui.homeagent.monitor.api

import com.hjq.http.config.IRequestApi

class ListStationForManager : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/station/listStationForManager"
    }

    var start: Long? = null
    var stationName: String? = null
    var gridType: String? = null
    var stationType: String? = null
    var stationStatus: String? = null
    var companyId: String? = null
    var customerId: String? = null
    var limit: Long? = null
}
