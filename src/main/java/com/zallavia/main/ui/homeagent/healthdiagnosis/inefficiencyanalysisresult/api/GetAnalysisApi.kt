/*
 * Request definition for the deviation analysis history endpoint; it sends no parameters.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api

import com.hjq.http.config.IRequestApi

/**
 * 描述：获取分析历史记录
 */
class GetAnalysisApi: IRequestApi {
    override fun getApi(): String {
        return "/app/analysis/deviation/getAnalysis"
    }
}
