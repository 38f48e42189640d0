/*
 * Delete request for collectors, identified by the single ids string field.
 */
package com.zallavia.main.ui.homeagent.collectmanager.api

import com.hjq.http.config.IRequestApi

class DeleteCollector : IRequestApi {
    override fun getApi(): String = "/app/collector/deleteCollector"

    // 采集器ID
    var ids: String? = null
}
