/*
 * Parameterless request for the agent company; the path alone defines the call.
 */
package com.zallavia.main.ui.homeagent.mine.api

import com.hjq.http.config.IRequestApi

class GetAgentCompany : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/company/getAgentCompany"
    }

}
