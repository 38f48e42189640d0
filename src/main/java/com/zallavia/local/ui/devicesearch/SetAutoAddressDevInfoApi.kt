/*
 * Supplies the endpoint path used to submit auto-address device list changes.
 */
package com.zallavia.local.ui.devicesearch

import com.zallavia.local.util.ILoggerHeaderRequestApi

class SetAutoAddressDevInfoApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String {
        return "/app/set_auto_address_dev_list"
    }
}
