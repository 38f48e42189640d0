/*
 * setValue holds the value as text, so the caller formats numbers before sending; remark goes
 * along with the write.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.config.IRequestApi

/**
 * Writes one remote-setting point of a device.
 */
class SaveDeviceYkSettingInfoApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/saveDeviceYkSettingInfo"
    }

    var deviceId: String? = null

    var property: String? = null

    var setValue: String? = null

    var remark: String? = null
}
