/*
 * Request description for the user's confirmation that a device upgrade should go ahead.
 */
package com.zallavia.main.ui.device.upgrade

import com.hjq.http.config.IRequestApi

/**
 * 用户点击确认升级设备
 */
class UserConfirmsUpgradeDeviceApi : IRequestApi {

    /**
     * Identifies the upgrade detail being confirmed; null until the caller sets it.
     */
    var detailId: String? = null
    override fun getApi(): String {
        return "/transmission/up/userConfirmsUpgradeDevice"
    }

}
