/*
 * Request definition to lock device control; the ids travel together in one nullable string, not
 * as a list.
 */
package com.zallavia.main.ui.device

import com.hjq.http.config.IRequestApi

class LockDeviceApi : IRequestApi {
    override fun getApi(): String {
        return "/logManage/lockDeviceControlling"
    }

    var deviceIds: String? = null
}
