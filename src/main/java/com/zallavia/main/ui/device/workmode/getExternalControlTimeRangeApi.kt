/*
 * Read request whose only parameter is deviceId, a string that stays null until the caller sets
 * it.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.config.IRequestApi

/**
 * The external-control periods of a device (workday and weekend).
 */
class getExternalControlTimeRangeApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/getExternalControlTimeRange"
    }

    var deviceId: String? = null
}
