/*
 * deviceId is the only property and stays null until set; the periods themselves are not fields of
 * this class.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.config.IRequestApi

/**
 * Saves the external-control periods of a device; the periods are the JSON body.
 */
class SaveExternalControlTimeRangeApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/saveExternalControlTimeRange"
    }

    var deviceId: String? = null
}
