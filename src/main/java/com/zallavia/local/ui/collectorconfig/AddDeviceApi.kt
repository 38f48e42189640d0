/*
 * Supplies the request path used to add a device.
 */
package com.zallavia.local.ui.collectorconfig

import com.zallavia.local.util.ILoggerHeaderRequestApi

class AddDeviceApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String {
        return "/app/add_device"
    }
}
