/*
 * Builds a request for the discrete-rate analysis endpoint; the HTTP library reads getApi for the
 * path and sends stationId, deviceId and targetTime.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.api

import com.hjq.http.config.IRequestApi

class CreateDiscreteRateAnalysis : IRequestApi {

    var stationId: String = ""
    var deviceId:String? = null
    var targetTime: String = ""

    override fun getApi(): String {
        return "/app/devicehealthdiagnosis/createDiscreteRateAnalysis"
    }
}
