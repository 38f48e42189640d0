/*
 * Paged request for the agent's collector list, sharing the filters of CollectorStatistics, each
 * null by default, and adding paging that begins on page 1 with a page size of 10.
 */
package com.zallavia.main.ui.homeagent.collectmanager.api

import com.hjq.http.config.IRequestApi

class ListCollector  : IRequestApi {
    override fun getApi(): String {
        return "/app/agent/collector/info"
    }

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

    // 分页大小
    var pageSize: Long = 10L

    // 当前页面
    var pageNumber: Int = 1

}
