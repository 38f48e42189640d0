/*
 * Only the device id is a field; the schedule itself is not a property of this class.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.config.IRequestApi

/**
 * Saves the energy schedule of a device; the schedule is the JSON body.
 */
class SaveEnergyScheduleApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/saveEnergySchedule"
    }

    var deviceId: String? = null
}
