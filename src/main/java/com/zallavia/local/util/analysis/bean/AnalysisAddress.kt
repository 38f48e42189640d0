/*
 * Hooks address replies into the IAnalysis parsing flow; its customAnalysis override has an empty
 * body, so it sets nothing on the result bean.
 */
package com.zallavia.local.util.analysis.bean

import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean

/**
 * 地址解析
 *
 */
class AnalysisAddress(requestData: String?,
                      resultData: String?,
                      listener: AnalysisListener) : IAnalysis(requestData, resultData,listener) {

    override fun customAnalysis(bean: AnalysisResultBean) {

    }
}
