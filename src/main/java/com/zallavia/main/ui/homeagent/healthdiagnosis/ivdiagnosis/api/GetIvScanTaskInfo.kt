/*
 * Request for one scan task's information, identified by taskId, null until set.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.api

import com.hjq.http.config.IRequestApi

class GetIvScanTaskInfo : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/iv/getIvScanTaskInfo"
    }

    var taskId: String? = null
}
