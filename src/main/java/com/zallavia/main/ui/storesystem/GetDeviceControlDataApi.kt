/*
 * Subclasses ILoggerHeaderRequestApi for /app/getDeviceControlData, naming a device by type, index
 * and protocol id, all null until set.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetDeviceControlDataApi : ILoggerHeaderRequestApi() {

    var dev_type: Int? = null
    var dev_index: Int? = null
    var protocol_id: Int? = null

    override fun getApi(): String = "/app/getDeviceControlData"
}
