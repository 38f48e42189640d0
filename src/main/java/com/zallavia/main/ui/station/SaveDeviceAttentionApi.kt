/*
 * Request saving a device's attention setting; deviceId and the delete value both start null.
 */
package com.zallavia.main.ui.station

import com.hjq.http.config.IRequestApi

/**
 * deviceId	long	设备Id
 */
class SaveDeviceAttentionApi :IRequestApi{

    var deviceId:Long? =null
    var delete:Int? =null

    override fun getApi(): String {
        return "/agentapp/device/saveDeviceAttention"
    }
}
