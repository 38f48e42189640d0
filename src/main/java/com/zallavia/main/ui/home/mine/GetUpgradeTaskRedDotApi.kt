/*
 * Describes the request with no parameters for the upgrade-task red dot at the device upgrade
 * path.
 */
package com.zallavia.main.ui.home.mine

import com.hjq.http.config.IRequestApi

class GetUpgradeTaskRedDotApi : IRequestApi {
    override fun getApi(): String {
        return "/device/common/upgrade/app/getUpgradeTaskRedDot"
    }
}
