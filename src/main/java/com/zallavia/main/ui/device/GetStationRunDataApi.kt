/*
 * Request definition for a station's run data on its own path, keyed by a nullable station id.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class GetStationRunDataApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/getEmsRunData"
    }

    /**
     * 站点id
     */
    var stationId: Long? = null
}
