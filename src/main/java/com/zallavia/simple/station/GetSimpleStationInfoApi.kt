/*
 * Request descriptor for a station's concise details, keyed by the nullable stationId.
 */
package com.zallavia.simple.station

import com.hjq.http.config.IRequestApi

class GetSimpleStationInfoApi : IRequestApi {

    override fun getApi(): String {
        return "/app/Plant/getPlantDetailConciseInfo"
    }

    var stationId: Long? = null
}
