/*
 * Request descriptor for the getPvInfo endpoint path, carrying an optional pvId.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.api

import com.hjq.http.config.IRequestApi

class GetPvInfo : IRequestApi {
    var pvId: String? = null

    override fun getApi(): String {
        return "/app/devicehealthdiagnosis/getPvInfo"
    }

}
