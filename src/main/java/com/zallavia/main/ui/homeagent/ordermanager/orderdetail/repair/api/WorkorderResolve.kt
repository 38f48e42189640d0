/*
 * Request to the resolve path carrying taskId plus cause, advice and adviceId. These are the same
 * names and String types as OrderDetailBean.Advice.
 */
package com.zallavia.main.ui.homeagent.ordermanager.orderdetail.repair.api

import com.hjq.http.config.IRequestApi

class WorkorderResolve : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/workorder/resolve"
    }

    var taskId: String? = null
    var cause: String? = null
    var advice: String? = null
    var adviceId: String? = null
}
