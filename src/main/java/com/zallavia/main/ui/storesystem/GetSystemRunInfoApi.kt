/*
 * Subclasses ILoggerHeaderRequestApi with no fields of its own; getApi returns the fixed path
 * /app/getSystemRunInfo.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetSystemRunInfoApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String = "/app/getSystemRunInfo"
}
