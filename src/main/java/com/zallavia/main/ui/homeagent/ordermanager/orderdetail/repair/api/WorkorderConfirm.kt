/*
 * Request to the confirm path with taskId and msg; confirmed is a String, not a Boolean, so its
 * text is sent as given.
 */
package com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api

import com.hjq.http.config.IRequestApi

class WorkorderConfirm : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/workorder/confirm"
    }

    var confirmed: String? = null
    var taskId: String? = null
    var msg: String? = null
}
