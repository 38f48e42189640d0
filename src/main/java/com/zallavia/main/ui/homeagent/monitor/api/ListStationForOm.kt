/*
 * One station-list request: getApi gives the path, and the nullable properties are its filters
 * plus start and limit for paging, both held as Long.
 */
package com.zallavia.main.ui.homeagent.monitor.api

import com.hjq.http.config.IRequestApi

class ListStationForOm : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/station/listStationForOm"
    }

    var start: Long? = null
    var stationName: String? = null
    var stationType: String? = null
    var stationStatus: String? = null
    var companyId: String? = null
    var customerId: String? = null
    var limit: Long? = null
}
