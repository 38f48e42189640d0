/*
 * Only deviceId is sent. It is a string and stays null until set.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.config.IRequestApi

/**
 * The charge and discharge periods of a device's energy schedule (workday and weekend).
 */
class GetEnergyScheduleApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/getEnergySchedule"
    }

    var deviceId: String? = null
}
