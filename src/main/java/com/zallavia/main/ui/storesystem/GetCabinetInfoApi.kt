/*
 * Subclasses ILoggerHeaderRequestApi with no fields of its own; getApi returns the fixed path
 * /app/getCabinetInfo.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetCabinetInfoApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String = "/app/getCabinetInfo"
}
