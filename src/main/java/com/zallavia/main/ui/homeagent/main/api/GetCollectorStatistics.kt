/*
 * Request descriptor whose getApi returns the home collector statistics request path.
 */
package com.zallavia.main.ui.homeagent.main.api

import com.hjq.http.config.IRequestApi

class GetCollectorStatistics : IRequestApi {
    override fun getApi(): String {
        return "/agentapp/home/getCollectorStatistics"
    }
}
