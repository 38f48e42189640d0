/*
 * Holds one page of remote-upgrade records, with paging fields beside the result rows. ResultBean
 * mixes server fields with two client-only flags, isChecked and showMore, which the adapter flips
 * per row; statusColor is filled in on the client from upgradeStatus.
 */
package com.zallavia.main.ui.device.upgrade

class RemoteDeviceUpgradeBean {

    var orderBy: String? = null
    var pageNumber: Int? = null
    var pageSize: Int? = null
    var result: List<ResultBean>? = null
    var sort: String? = null
    var total: Int? = null

    class ResultBean {
        var collectorSn: String? = null
        var content: String? = null
        var deviceSn: String? = null
        var isChecked: Boolean = false
        var newVersion: String? = null
        var startTime: String? = null
        var detailId: Int? = null
        var logId: Int? = null
        var upgradeStatusDesc: String? = null
        var upgradeFailedReason: String? = null
        var statusColor: Int? = null
        var process: Int? = null
        var upgradeStatus: Int? = null
        var showMore: Boolean = false
    }
}
