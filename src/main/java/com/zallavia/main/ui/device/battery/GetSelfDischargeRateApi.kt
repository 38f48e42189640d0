/*
 * Describes the self-discharge rate request. BatteryVm sets deviceId, batteryPackNum and year
 * before every call, so the declared defaults are not sent from there.
 */
package com.zallavia.main.ui.device.battery

import com.hjq.http.config.IRequestApi

/**
 * 获取自放电率
 * /app/device/getSelfDischargeRate
 */
class GetSelfDischargeRateApi : IRequestApi {

    /**	deviceId	integer($int64)   */
    var deviceId: Long? = 0

    /**	batteryPackNum	    */
    var batteryPackNum: String = "0"

    /**	year     */
    var year: String = "2024"

    override fun getApi(): String {
        return "/app/device/getSelfDischargeRate"
    }

}
