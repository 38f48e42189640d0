/*
 * Only the device id is a parameter; it is a string and stays null until the caller sets it.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.config.IRequestApi

/**
 * The peak and valley periods of a device (workday and weekend); the saved schedule is the JSON body.
 */
class GetPeakValleyApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/getPeakValley"
    }

    var deviceId: String? = null
}
