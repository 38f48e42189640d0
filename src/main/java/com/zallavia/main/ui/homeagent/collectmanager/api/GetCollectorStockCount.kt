/*
 * Parameterless request for the collector stock count from the agent endpoint.
 */
package com.zallavia.main.ui.homeagent.collectmanager.api

import com.hjq.http.config.IRequestApi

class GetCollectorStockCount : IRequestApi {
    override fun getApi(): String {
        return "/agentapp/collector/getCollectorStockCount"
    }
}
