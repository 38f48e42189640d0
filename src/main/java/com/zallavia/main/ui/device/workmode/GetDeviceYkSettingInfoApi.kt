/*
 * Request for the path below. deviceId is a string here, and both parameters are null until the
 * caller sets them.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.config.IRequestApi

/**
 * The current value of one remote-setting point of a device.
 */
class GetDeviceYkSettingInfoApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/getDeviceYkSettingInfo"
    }

    var deviceId: String? = null

    var property: String? = null
}
