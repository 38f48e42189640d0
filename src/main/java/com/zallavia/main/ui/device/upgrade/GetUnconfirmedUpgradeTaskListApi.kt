/*
 * Describes the unconfirmed upgrade task list request; collectorSn, deviceSn and status are
 * nullable fields, all null until the caller sets them.
 */
package com.zallavia.main.ui.device.upgrade

import com.hjq.http.config.IRequestApi

class GetUnconfirmedUpgradeTaskListApi : IRequestApi {
    var collectorSn: String? = null
    var deviceSn: String? = null
    var status: String? = null
    override fun getApi(): String {
        return "/device/common/upgrade/app/getUnconfirmedUpgradeTaskList"
    }
}
