/*
 * Supplies the endpoint path for stopping the automatic address device search.
 */
package com.zallavia.local.ui.devicesearch

import com.zallavia.local.util.ILoggerHeaderRequestApi

class StopSearchApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String {
        return "/app/stop_search_auto_address_dev_info"
    }
}
