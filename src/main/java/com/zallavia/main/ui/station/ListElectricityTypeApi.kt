/*
 * Path plus nullable station and device ids, held as strings, for listing electricity chart types.
 */
package com.zallavia.main.ui.station

import com.hjq.http.config.IRequestApi

/**
 * 电量柱状图可选的类型：stationId 电站Id，或 deviceId 设备Id
 */
class ListElectricityTypeApi : IRequestApi {

    var stationId: String? = null
    var deviceId: String? = null

    override fun getApi(): String {
        return "/app/statistic/listElectricityType"
    }
}
