/*
 * Subclasses ILoggerHeaderRequestApi for /app/setDeviceData, pairing a device type and index with
 * a parameter value.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

class SetDeviceDataApi : ILoggerHeaderRequestApi() {

    var dev_type: Int? = null
    var dev_index: Int? = null
    /**
     * Typed Any, so this class does not fix the parameter's shape.
     */
    var set_param: Any? = null
    override fun getApi(): String = "/app/setDeviceData"
}
