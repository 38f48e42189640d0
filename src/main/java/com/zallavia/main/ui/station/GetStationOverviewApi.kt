/*
 * Request for a station's detail info, keyed by stationId, which starts null.
 */
package com.zallavia.main.ui.station

import com.hjq.http.config.IRequestApi

/**
 * stationId 	long 	电站id
 */
class GetStationOverviewApi :IRequestApi{
    var stationId:Long?=null

    override fun getApi(): String {
        return "/app/Plant/getPlantDetailInfo"
    }
}
