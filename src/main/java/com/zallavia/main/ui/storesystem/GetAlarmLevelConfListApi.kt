/*
 * Subclasses ILoggerHeaderRequestApi with no fields of its own; getApi returns the fixed path
 * /app/getAlarmLevelConfList.
 */
package com.zallavia.main.ui.storesystem

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetAlarmLevelConfListApi : ILoggerHeaderRequestApi(){
    override fun getApi(): String = "/app/getAlarmLevelConfList"
}
