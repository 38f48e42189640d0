/*
 * Same parameters as the single-device read, except that deviceId holds several ids joined by
 * commas, such as "12,34".
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.config.IRequestApi

/**
 * The current value of one remote-setting point for several devices (comma-separated ids).
 */
class GetDeviceYkSettingInfoBatchApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/getDeviceYkSettingInfoBatch"
    }

    var deviceId: String? = null

    var property: String? = null
}
