/*
 * Request for the agent device statistics path, with optional filters for station, device type,
 * status, collector, serial number and company.
 */
package com.zallavia.main.ui.homeagent.monitor.api

import com.hjq.http.config.IRequestApi

class GetInverterStatus: IRequestApi {

    override fun getApi(): String {
        return  "/app/agent/device/statistics"
    }

    var stationId: String? = null
    var deviceType: String? = null
    var deviceStatus: String? = null
    var collectorId: String? = null
    var sn: String? = null
    var companyId: String? = null


}
