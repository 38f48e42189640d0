/*
 * Request that starts an analysis for a station between startDate and endDate; nonDeviceIds is one
 * String, not a list.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api

import com.hjq.http.config.IRequestApi

class CreateAnalysisApi : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/diagnosis/createAnalysis"
    }

    var startDate: String? = null
    var endDate: String? = null
    var stationId: Long? = null
    var nonDeviceIds: String? = null
}
