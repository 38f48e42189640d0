/*
 * Request descriptor whose getApi returns the home customer statistics path.
 */
package com.zallavia.main.ui.homeagent.main.api

import com.hjq.http.config.IRequestApi

class GetCustomerStatistics : IRequestApi {
    override fun getApi(): String {
        return "/agentapp/home/getCustomerStatistics"
    }
}
