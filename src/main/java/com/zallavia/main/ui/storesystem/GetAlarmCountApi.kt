/*
 * Subclasses ILoggerHeaderRequestApi with no fields of its own; getApi returns the fixed path
 * /app/getAlarmCount.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetAlarmCountApi : ILoggerHeaderRequestApi(){
    override fun getApi(): String = "/app/getAlarmCount"
}
