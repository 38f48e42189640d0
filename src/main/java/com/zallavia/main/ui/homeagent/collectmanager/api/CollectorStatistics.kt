/*
 * Requests collector statistics from the agent statistics endpoint, using the same filters as
 * ListCollector without paging; every filter starts as null.
 */
package com.zallavia.main.ui.homeagent.collectmanager.api

import com.hjq.http.config.IRequestApi

/**
 * 采集器统计
 */
class CollectorStatistics : IRequestApi {
    override fun getApi() = "/app/agent/collector/statistics"

    // 采集器SN
    var sn: String? = null

    // 公司ID
    var companyId: String? = null

    // 电站ID
    var stationId: String? = null

    // 采集器类型ID
    var collectorType: String? = null

    // 软件版本号
    var softVersion: String? = null

    // 是否激活
    var activeStatus: Int? = null

    // 是否在线
    var onlineStatus: Int? = null
}
