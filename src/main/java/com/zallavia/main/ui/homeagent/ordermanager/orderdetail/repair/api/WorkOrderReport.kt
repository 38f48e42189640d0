/*
 * Request to the work-order report path that carries only an order's taskId.
 */
package com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api

import com.hjq.http.config.IRequestApi

class WorkOrderReport : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/workorder/report"
    }

    var taskId: String? = null
}
