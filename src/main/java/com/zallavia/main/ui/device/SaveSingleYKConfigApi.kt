/*
 * Request naming the device, the point property and the new value as text, plus a remark; all of
 * them start null.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

/**
 * Writes one remote-control (遥控) point of a device.
 */
class SaveSingleYKConfigApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/saveSingleYKConfig"
    }

    var deviceId: Long? = null

    var property: String? = null

    var setValue: String? = null

    var remark: String? = null
}
