/*
 * Request definition listing the collector types of a station, keyed by a nullable plant id.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class GetLoggerDeviceTypeApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/listStationCollectorType"
    }

    /**
     * 站点id
     */
    var plantId: Long? = null
}
