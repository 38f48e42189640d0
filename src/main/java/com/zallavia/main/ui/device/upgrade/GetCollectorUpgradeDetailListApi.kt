/*
 * Request description: getApi gives the path, and the public properties are the parameters, with
 * filters left null until set.
 */
package com.zallavia.main.ui.device.upgrade

import com.hjq.http.config.IRequestApi

/**
 * Upgrade records of collectors, filtered by device or collector serial number, status and task (logId); a page number and
 * size of -1 ask for all of them.
 */
class GetCollectorUpgradeDetailListApi : IRequestApi {
    override fun getApi(): String {
        return "/device/collector/upgrade/app/getCollectorUpgradeDetailList"
    }

    var deviceSn: String? = null

    var collectorSn: String? = null

    var status: String? = null

    var logId: Int? = null

    /**
     * Both page fields default to -1, so a caller that sets no page gets the whole list.
     */
    var pageNumber: Int = -1

    var pageSize: Int = -1
}
