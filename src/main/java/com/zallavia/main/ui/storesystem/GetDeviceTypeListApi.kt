/*
 * Subclasses ILoggerHeaderRequestApi with no fields of its own; getApi returns the fixed path
 * /app/getDevTypeList.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetDeviceTypeListApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String = "/app/getDevTypeList"
}
