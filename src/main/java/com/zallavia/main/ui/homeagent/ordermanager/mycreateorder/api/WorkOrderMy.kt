/*
 * Request for work orders at this path. It has the same filters and Int paging as WorkOrderNeed;
 * only the path differs.
 */
package com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api

import com.hjq.http.config.IRequestApi

class WorkOrderMy : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/workorder/my"
    }

    var type: String? = null
    var level: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var userId: String? = null
    var pageNumber: Int? = null
    var pageSize: Int? = null

}
