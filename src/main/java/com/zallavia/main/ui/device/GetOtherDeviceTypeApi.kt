/*
 * Request definition listing the other device types of a station; plantId defaults to zero, not
 * null.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class GetOtherDeviceTypeApi : IRequestApi {
    override fun getApi(): String {
        return "/app/device/listStationOtherDeviceType"
    }

    /**
     * 站点id
     */
    var plantId: Long = 0
}
