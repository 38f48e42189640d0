/*
 * Request for work orders at the need path. Its fields match WorkOrderMy exactly, including Int
 * pageNumber and pageSize.
 */
package com.zallavia.main.ui.homeagent.ordermanager.waitdealorder.api

import com.hjq.http.config.IRequestApi

class WorkOrderNeed : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/workorder/need"
    }

    var type: String? = null
    var level: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var userId: String? = null
    var pageNumber: Int? = null
    var pageSize: Int? = null
}
