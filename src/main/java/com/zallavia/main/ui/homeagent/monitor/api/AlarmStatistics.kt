/*
 * Alarm statistics request filtered by level, station and device, each a String that stays null
 * until set.
 */
package com.zallavia.main.ui.homeagent.monitor.api

import com.hjq.http.config.IRequestApi

class AlarmStatistics : IRequestApi {

    override fun getApi(): String {
        return "/app/agent/alarm/statistics"
    }

    var level: String? = null
    var stationId: String? = null
    var deviceId: String? = null
}
