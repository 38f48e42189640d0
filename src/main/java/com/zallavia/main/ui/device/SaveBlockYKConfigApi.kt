/*
 * Request for the block write path: getApi gives the path, and the four properties are the values
 * sent with it; none is set by default.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

/**
 * Writes a block of remote-control points together; data is a JSON object of property to value.
 */
class SaveBlockYKConfigApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/saveBlockYKConfig"
    }

    var deviceId: Long? = null

    var property: String? = null

    var data: String? = null

    var remark: String? = null
}
