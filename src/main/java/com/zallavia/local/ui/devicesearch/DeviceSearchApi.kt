/*
 * Request for the start_search_auto_address_dev_info path that carries type, which defaults to 1,
 * and an optional num.
 */
package com.zallavia.local.ui.devicesearch

import com.zallavia.local.util.ILoggerHeaderRequestApi

class DeviceSearchApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String {
        return "/app/start_search_auto_address_dev_info"
    }

    var type:Int? = 1

    /**
     * Stays null unless the caller sets it.
     */
    var num:Int? = null


}
