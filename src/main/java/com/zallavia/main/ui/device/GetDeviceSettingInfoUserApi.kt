/*
 * Request definition for the plain device setting info path, keyed by a nullable device id.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class GetDeviceSettingInfoUserApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/getDeviceSettingInfo"
    }

    var deviceId: Long? = null
}
