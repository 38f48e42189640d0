/*
 * Request definition for the batch-add collector endpoint, carrying an SN list string and a
 * station id.
 */
package com.zallavia.main.ui.homeagent.collectmanager.addcollect.api

import com.hjq.http.config.IRequestApi

class BatchAddCollector: IRequestApi {

    override fun getApi(): String {
        return "/app/device/batchAddCollector"
    }

    /** 配置码 */
    var snList: String? = null

    /** 站id */
    var stationId: String? = null


}
