/*
 * Request definition for a station's devices; stationId is nullable, yet it starts at 0L rather
 * than null.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class GetStationDeviceApi : IRequestApi {
    override fun getApi(): String {
        return "/app/station/getStationDevice"
    }

    var stationId: Long? = 0L
}
