/*
 * Request definition to unlock device control, taking the device ids as one nullable string.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class UnLockDeviceApi : IRequestApi {
    override fun getApi(): String {
        return "/logManage/unlockDeviceControlling"
    }

    var deviceIds: String? = null
}
