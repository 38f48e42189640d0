/*
 * Request definition for the employee variant of device setting info, keyed by a nullable device
 * id.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class GetDeviceSettingInfoEmployeeApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/getDeviceSettingInfoForEmployee"
    }

    var deviceId: Long? = null
}
