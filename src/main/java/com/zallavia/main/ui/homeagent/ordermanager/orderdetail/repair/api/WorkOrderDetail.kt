/*
 * Request description for the work order detail endpoint, carrying processInstanceId.
 */
package com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api

import com.hjq.http.config.IRequestApi

class WorkOrderDetail : IRequestApi {
    override fun getApi(): String {
        return "/workorder/detail"
    }

    var processInstanceId: String? = null
}
