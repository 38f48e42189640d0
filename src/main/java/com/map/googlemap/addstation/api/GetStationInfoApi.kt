package com.map.googlemap.addstation.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 获取指定电站的信息
 */
class GetStationInfoApi : IRequestApi{
    override fun getApi(): String {
        // Returns the detail for one station, keyed by stationId.
        return "/station/getStationDetail"
    }
    var stationId : Long? = null
}
