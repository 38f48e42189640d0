/*
 * Subclasses ILoggerHeaderRequestApi for /app/getDeviceModuleInfo, with device type, index and
 * protocol id fields that start at null.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetDeviceModuleInfoApi : ILoggerHeaderRequestApi() {

    var dev_type: Int? = null
    var dev_index: Int? = null
    var protocol_id: Int? = null
    override fun getApi(): String = "/app/getDeviceModuleInfo"
}
