/*
 * Subclasses ILoggerHeaderRequestApi with no fields of its own; getApi returns the fixed path
 * /app/getDailyPowerCurveData.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetDailyPowerCurveDataApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String = "/app/getDailyPowerCurveData"
}
