/*
 * Describes the inverter upgrade detail request: getApi gives the path, and detailId is the
 * parameter.
 */
package com.zallavia.main.ui.device.upgrade

import com.hjq.http.config.IRequestApi

class GetDeviceUpgradeDetailApi : IRequestApi {
    var detailId: Int? = null
    override fun getApi(): String {
        return "/device/inverter/upgrade/app/getDeviceUpgradeDetail"
    }
}
