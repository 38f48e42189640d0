/*
 * Request for power statistics by station and device Ids; every field, including range, time
 * bounds and types, starts null until set.
 */
package com.zallavia.main.ui.station

import com.hjq.http.config.IRequestApi

/**
 * stationId	long	电站Id
 * deviceId	long	设备Id
 */
class ListPowerDataApi :IRequestApi{

    var stationId:Long?=null
    var deviceId:Long?=null
    var range:Int?=null
    var startTime:String?=null
    var endTime:String?=null
    var types:String?=null

    override fun getApi(): String {
        return "/app/statistic/listPowerData"
    }
}
