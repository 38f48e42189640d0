/*
 * Names the device detail path for the HTTP client; deviceId stays null until the caller sets it.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class GetDeviceDetailApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/getDeviceDetailData"
    }

    var deviceId: Long? = null
}
