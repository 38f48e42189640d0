/*
 * Request definition for a paged collector list of one plant, filtered by serial number, status
 * and type. Unlike the nullable ids in sibling requests, every field here has a non-null default
 * of zero or an empty string.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class GetLoggerListApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/getAllCollector"
    }

    /**
     * 站点id
     */
    var plantId: Long = 0

    /**
     * 设备号
     */
    var sn: String = ""

    /**
     * 当前第几页
     */
    var pageNumber: Int = 0

    /**
     * 每页条数
     */
    var pageSize: Int = 0

    /**
     * 采集器状态
     */
    var collectorStatus: String = ""

    /**
     * 采集器类型
     */
    var collectorType: String = ""
}
