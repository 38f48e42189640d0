/*
 * Request definition for the collector check endpoint, carrying one SN and the station id.
 */
package com.zallavia.main.ui.homeagent.collectmanager.addcollect.api

import com.hjq.http.config.IRequestApi

class DeviceJudgeCollector : IRequestApi {

    override fun getApi(): String {
        return "/app/device/judgeCollector"
    }

    /** sn */
    var sn: String? = null

    /** 站id */
    var stationId: String? = null

}
