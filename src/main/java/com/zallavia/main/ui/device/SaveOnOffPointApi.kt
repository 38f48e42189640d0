/*
 * Request for the on/off path; deviceId and value start null and are sent as they are set.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

/**
 * Switches a device on (1) or off (0) through its on/off point.
 */
class SaveOnOffPointApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/saveOnOffPoint"
    }

    var deviceId: Long? = null

    var value: Int? = null
}
