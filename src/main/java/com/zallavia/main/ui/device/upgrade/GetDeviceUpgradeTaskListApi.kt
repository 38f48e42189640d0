/*
 * Request description for inverter records: getApi gives the path and the public properties are
 * its parameters. Filters stay null until the caller sets them.
 */
package com.zallavia.main.ui.device.upgrade

import com.hjq.http.config.IRequestApi

/**
 * Upgrade records of inverters, filtered by device or collector serial number, status and task (logId); a page number and
 * size of -1 ask for all of them.
 */
class GetDeviceUpgradeTaskListApi : IRequestApi {
    override fun getApi(): String {
        return "/device/inverter/upgrade/app/getDeviceUpgradeDetailList"
    }

    var deviceSn: String? = null

    var collectorSn: String? = null

    var status: String? = null

    var logId: Int? = null

    var pageNumber: Int = -1

    var pageSize: Int = -1
}
