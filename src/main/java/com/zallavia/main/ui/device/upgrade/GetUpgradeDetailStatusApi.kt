/*
 * Describes the upgrade detail status request: only a path, with no fields.
 */
package com.zallavia.main.ui.device.upgrade

import com.hjq.http.config.IRequestApi

class GetUpgradeDetailStatusApi : IRequestApi {
    override fun getApi(): String {
        return "/device/common/upgrade/getUpgradeDetailStatus"
    }
}
