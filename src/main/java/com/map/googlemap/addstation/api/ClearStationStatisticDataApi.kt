package com.map.googlemap.addstation.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 清空电站的统计数据
 */
class ClearStationStatisticDataApi : IRequestApi {
    /**
     * Clears the statistic data for one station, keyed by stationId.
     */
    override fun getApi(): String {
        return "/station/clearStationStatisticData"
    }
    var stationId: Long? = null
}
