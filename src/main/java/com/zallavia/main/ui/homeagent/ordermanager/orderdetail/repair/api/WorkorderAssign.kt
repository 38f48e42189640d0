/*
 * Request to the assign path: taskId names the order, assignId the receiver, and msg goes along as
 * text.
 */
package com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api

import com.hjq.http.config.IRequestApi

class WorkorderAssign : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/workorder/assign"
    }

    var taskId: String? = null
    var assignId: String? = null
    var msg: String? = null
}
