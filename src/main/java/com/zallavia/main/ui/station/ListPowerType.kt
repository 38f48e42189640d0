/*
 * Path plus nullable station and device ids, held as strings, for listing power curve types.
 */
package com.zallavia.main.ui.station

import com.hjq.http.config.IRequestApi

/**
 * 功率曲线可选的类型：stationId 电站Id，或 deviceId 设备Id
 */
class ListPowerType : IRequestApi {

    var stationId: String? = null
    var deviceId: String? = null

    override fun getApi(): String {
        return "/app/statistic/listPowerType"
    }
}
