/*
 * Request descriptor whose getApi returns the station statistics path.
 */
package com.zallavia.main.ui.homeagent.main.api

import com.hjq.http.config.IRequestApi

class GetHomeInfo : IRequestApi {
    override fun getApi(): String {
        return "/agentapp/home/getStationStatistics"
    }
}
