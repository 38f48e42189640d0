/*
 * Subclasses ILoggerHeaderRequestApi for /app/getDeviceRunData, extending the device triple of
 * type, index and protocol with a module type and module id.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetDeviceRunDataApi : ILoggerHeaderRequestApi() {

    var dev_type: Int? = null
    var dev_index: Int? = null
    var protocol_id: Int? = null
    /**
     * Module fields narrow the device triple above, and like it they start at null.
     */
    var module_type: Int? = null
    var module_id: Int? = null

    override fun getApi(): String = "/app/getDeviceRunData"
}
