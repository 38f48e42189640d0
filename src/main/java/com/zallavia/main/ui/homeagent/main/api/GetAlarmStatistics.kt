/*
 * Request descriptor whose getApi returns the home alarm statistics path.
 */
package com.zallavia.main.ui.homeagent.main.api

import com.hjq.http.config.IRequestApi

class GetAlarmStatistics : IRequestApi {
    override fun getApi(): String {
        return "/agentapp/home/getAlarmStatistics"
    }
}
