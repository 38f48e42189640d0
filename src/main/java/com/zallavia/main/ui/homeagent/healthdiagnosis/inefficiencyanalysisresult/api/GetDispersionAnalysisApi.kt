/*
 * Request definition for the dispersion analysis history endpoint; it declares no parameters.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api

import com.hjq.http.config.IRequestApi

/**
 * 描述：获取分析历史记录
 */
class GetDispersionAnalysisApi: IRequestApi {
    override fun getApi(): String {
        return "/app/analysis/discrete/getAnalysis"
    }
}
