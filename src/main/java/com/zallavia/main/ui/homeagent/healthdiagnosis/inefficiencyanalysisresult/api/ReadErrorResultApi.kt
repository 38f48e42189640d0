/*
 * Request definition for the deviation readErrorResult endpoint; it carries no parameters.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api

import com.hjq.http.config.IRequestApi

class ReadErrorResultApi: IRequestApi {
    override fun getApi(): String {
        return "/app/analysis/deviation/readErrorResult"
    }
}
