package com.zallavia.main.ui.station

import com.hjq.http.config.IRequestApi

/**
 * 添加采集器
 * stationId 	Long 	电站Id sn 	String 	采集器SN
 */
class AddCollectorApi :IRequestApi{

    /**
     * Both fields start null and must be set before the request is sent.
     */
    var stationId:Long?=null
    var sn:String?=null

    override fun getApi(): String {
        return "/app/device/addCollector"
    }
}
