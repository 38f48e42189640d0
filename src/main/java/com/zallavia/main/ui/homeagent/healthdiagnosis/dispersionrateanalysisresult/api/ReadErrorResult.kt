/*
 * Parameterless request to the read-error-result endpoint; the path alone defines the call.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.api

import com.hjq.http.config.IRequestApi

class ReadErrorResult : IRequestApi {

    override fun getApi(): String {
        return "/agentapp/diagnosis/readErrorResult"
    }

}
