/*
 * Describes the checkDeviceControlling request path, with deviceIds as its only field.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class CheckDeviceControllingApi : IRequestApi {
    var deviceIds: String? = null
    override fun getApi(): String {
        return "/logManage/checkDeviceControlling"
    }
}
