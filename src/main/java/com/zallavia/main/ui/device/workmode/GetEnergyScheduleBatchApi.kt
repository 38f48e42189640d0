/*
 * Like the single read, but deviceId lists several ids joined by commas, such as "12,34,56".
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.http.config.IRequestApi

/**
 * The charge and discharge periods for a batch of devices (comma-separated ids).
 */
class GetEnergyScheduleBatchApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/getEnergyScheduleBatch"
    }

    var deviceId: String? = null
}
