/*
 * Parameterless request for the agent user; the path alone defines it.
 */
package com.zallavia.main.ui.homeagent.mine.userinfo.api

import com.hjq.http.config.IRequestApi

class GetAgentUser : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/employee/getAgentUser"
    }

}
