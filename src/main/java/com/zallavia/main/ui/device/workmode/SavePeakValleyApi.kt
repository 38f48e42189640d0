/*
 * Only deviceId is a property here, null until set; the schedule is not held by this class.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.config.IRequestApi

/**
 * Saves the peak and valley periods of a device; the schedule is the JSON body.
 */
class SavePeakValleyApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/savePeakValley"
    }

    var deviceId: String? = null
}
