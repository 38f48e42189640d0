/*
 * Request posting message to a work order identified by a Long processInstanceId rather than a
 * taskId.
 */
package com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api

import com.hjq.http.config.IRequestApi

class WorkorderChat : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/workorder/chat"
    }

    var processInstanceId: Long? = null
    var message: String? = null
}
