/*
 * Request description for unbinding a collector from a station, sent with stationId and
 * collectorId.
 */
package com.zallavia.main.ui.station

import com.hjq.http.config.IRequestApi

class UnBindCollectorApi : IRequestApi {
    var stationId: Long? = null
    var collectorId: Long? = null
    override fun getApi(): String {
        return "/app/device/unBindingCollectorInApp"
    }
}
