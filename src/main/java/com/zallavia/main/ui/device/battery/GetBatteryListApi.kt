/*
 * Describes the request for a device's battery pack list; its only field is deviceId, which
 * defaults to 0.
 */
package com.zallavia.main.ui.device.battery

import com.hjq.http.config.IRequestApi

/**
 * 获取电池信息列表
 * /app/device/getBatteryInfoList
 */
class GetBatteryListApi : IRequestApi {

    /**	数字形式的设备 id	integer(int64)   */
    var deviceId: Long? = 0

    override fun getApi(): String {
        return "/app/device/getBatteryInfoList"
    }

}
