/*
 * Request definition for a station's detailed deviation-rate analysis at a target time; both
 * fields default to empty strings.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.api

import com.hjq.http.config.IRequestApi

/**
 * 描述：获取详细分析信息
 */
class GetDeviationRateAnalysis: IRequestApi {
    override fun getApi(): String {
        return "/app/devicehealthdiagnosis/getDeviationRateAnalysis"
    }
    /** 电站id */
    var stationId: String = ""

    /** 目标时间 */
    var targetTime: String = ""
}
