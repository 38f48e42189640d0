/*
 * Supplies the endpoint path that updateSearchDeviceStatue polls for the address-setting status.
 */
package com.zallavia.local.ui.devicesearch

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetAutoAddressSetStatusApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String {
        return "/app/get_auto_address_set_status"
    }
}
