/*
 * Subclasses ILoggerHeaderRequestApi for /app/getDeviceList, filtering by device type and a
 * deletion flag.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetDeviceListByTypeApi : ILoggerHeaderRequestApi() {

    var dev_type: Int? = null
    /**
     * Defaults to 0, unlike dev_type, which starts at null.
     */
    var is_deleted: Int? = 0

    override fun getApi(): String = "/app/getDeviceList"
}
