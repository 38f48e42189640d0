/*
 * Request to the update endpoint with no fields of its own to carry.
 */
package com.zallavia.main.ui.homeagent.mine.userinfo.api

import com.hjq.http.config.IRequestApi

class UpdateAgentUser : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/employee/updateAgentUser"
    }

}
