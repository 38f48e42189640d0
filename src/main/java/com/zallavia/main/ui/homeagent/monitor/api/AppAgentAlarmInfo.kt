/*
 * Paged alarm list with the same level, station and device filters as AlarmStatistics plus a page
 * number.
 */
package com.zallavia.main.ui.homeagent.monitor.api

import com.hjq.http.config.IRequestApi

class AppAgentAlarmInfo : IRequestApi {

    override fun getApi(): String {
        return "/app/agent/alarm/listAlarm"
    }

    var pageNumber: Int? = null
    var level: String? = null
    var stationId: String? = null
    var deviceId: String? = null
}
