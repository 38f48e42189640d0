/*
 * Takes the same device and property pair as the value read; both stay null until the caller sets
 * them.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.config.IRequestApi

/**
 * The options of an enumerated remote-setting point of a device.
 */
class GetDeviceYkStatusItemApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/getDeviceYkStatusItem"
    }

    var deviceId: String? = null

    var property: String? = null
}
