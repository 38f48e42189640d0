/*
 * Request for a station's info; stationId defaults to 0, not null.
 */
package com.zallavia.main.ui.station

import com.hjq.http.config.IRequestApi

/**
 * stationId 	long 	电站id
 */
class GetStationInfoApi :IRequestApi{
    var stationId:Long?=0

    override fun getApi(): String {
        return "/app/Plant/getPlantInfo"
    }
}
