/*
 * Request definition for the device run data path, carrying one nullable device id that is set
 * before sending.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class GetDeviceRunDataApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/getDeviceRunData2"
    }

    /**
     * 设备 id
     */
    var deviceId: Long? = null
}
