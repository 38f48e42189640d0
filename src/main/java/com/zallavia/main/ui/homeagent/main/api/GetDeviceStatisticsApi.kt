/*
 * Request descriptor whose getApi returns the home device statistics path.
 */
package com.zallavia.main.ui.homeagent.main.api

import com.hjq.http.config.IRequestApi

class GetDeviceStatisticsApi : IRequestApi {
    override fun getApi(): String {
        return "/agentapp/home/getDeviceStatistics"
    }
}
