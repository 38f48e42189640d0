/*
 * Carries the fields of a single upgrade record, largely the same as ResultBean plus createTime,
 * duration and upgradeDeviceType; isChecked and showMore start false and statusColor starts null.
 */
package com.zallavia.main.ui.device.upgrade

//远程升级详情
class RemoteDeviceUpgradeDetailBean {

    var collectorSn: String? = null
    var createTime: String? = null
    var deviceSn: String? = null
    var duration: String? = null
    var newVersion: String? = null
    var startTime: String? = null
    var content: String? = null
    var upgradeFailedReason: String? = null
    var upgradeStatusDesc: String? = null
    var upgradeDeviceType: Int? = null
    var isChecked: Boolean = false
    var detailId: Int? = null
    var logId: Int? = null
    var upgradeStatus: Int? = null
    var process: Int? = null
    var statusColor: Int? = null
    var showMore: Boolean = false
}
