/*
 * Describes a request for a plant's detail info, carrying the station id and the endpoint path.
 */
package com.zallavia.main.ui.station.microgrip

import com.hjq.http.config.IRequestApi

class GetMircoStationInfoApi:IRequestApi {

    var stationId:Long = 0L

    override fun getApi(): String {
        return "/app/Plant/getEmsPlantDetailInfo"
    }
}
