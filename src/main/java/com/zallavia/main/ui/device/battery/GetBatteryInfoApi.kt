/*
 * Describes the request for one battery pack's details; its deviceId and batteryPackNum fields
 * default to 0 and "0".
 */
package com.zallavia.main.ui.device.battery

import com.hjq.http.config.IRequestApi

/**
 * 获取电池信息
 * /app/device/getBatteryInfo
 */
class GetBatteryInfoApi : IRequestApi {

    /**	数字形式的设备 id	integer(int64)   */
    var deviceId: Long? = 0

    /**	电池号    */
    var batteryPackNum: String = "0"

    override fun getApi(): String {
        return "/app/device/getBatteryInfo"
    }

}
