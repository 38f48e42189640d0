/*
 * Same four parameters as the single write. setValue is the text to write and remark goes with it;
 * both are null unless set.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.config.IRequestApi

/**
 * Writes one remote-setting point of several devices (comma-separated ids).
 */
class SaveDeviceYkBatchSettingInfoApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/saveDeviceYkBatchSettingInfo"
    }

    var deviceId: String? = null

    var property: String? = null

    var setValue: String? = null

    var remark: String? = null
}
