/*
 * Request with the device id and the new name, both null until set.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

/**
 * Renames a device.
 */
class UpdateDeviceNameApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/updateDeviceName"
    }

    var deviceId: Long? = null

    var deviceName: String? = null
}
