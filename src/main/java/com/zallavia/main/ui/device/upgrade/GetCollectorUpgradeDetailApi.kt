/*
 * Describes the collector upgrade detail request for EasyHttp: getApi gives the path, and detailId
 * is its parameter.
 */
package com.zallavia.main.ui.device.upgrade

import com.hjq.http.config.IRequestApi

class GetCollectorUpgradeDetailApi : IRequestApi {
    var detailId: Int? = null
    override fun getApi(): String {
        return "/device/collector/upgrade/app/getCollectorUpgradeDetail"
    }
}
