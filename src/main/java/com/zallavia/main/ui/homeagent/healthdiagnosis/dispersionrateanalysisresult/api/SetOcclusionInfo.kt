/*
 * Request for the occlusion-info endpoint; it declares no fields of its own, only the path.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.api

import com.hjq.http.config.IRequestApi

class SetOcclusionInfo : IRequestApi {

    override fun getApi(): String {
        return "/app/devicehealthdiagnosis/setOcclusionInfo"
    }
}
