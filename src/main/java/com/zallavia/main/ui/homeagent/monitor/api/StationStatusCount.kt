/*
 * One station status-count request, taking the station-list filters plus gridType and carrying no
 * paging fields.
 */
package com.zallavia.main.ui.homeagent.monitor.api

import com.hjq.http.config.IRequestApi

class StationStatusCount : IRequestApi {

    override fun getApi(): String {
        return "/app/agent/station/statusCount"
    }

    var stationName: String? = null
    var gridType: String? = null
    var stationType: String? = null
    var stationStatus: String? = null
    var companyId: String? = null
    var customerId: String? = null
}
