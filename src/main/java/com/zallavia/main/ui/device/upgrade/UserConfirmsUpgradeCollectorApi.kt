/*
 * Request description for the user's confirmation that a collector upgrade should go ahead.
 */
package com.zallavia.main.ui.device.upgrade

import com.hjq.http.config.IRequestApi

/**
 * 用户点击确认升级采集器
 * */
class UserConfirmsUpgradeCollectorApi : IRequestApi {

    /**
     * Identifies the upgrade detail being confirmed; null unless the caller sets it.
     */
    var detailId: String? = null
    override fun getApi(): String {
        return "/transmission/up/userConfirmsUpgradeCollector"
    }

}
