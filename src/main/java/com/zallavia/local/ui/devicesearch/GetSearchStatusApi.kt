/*
 * Supplies the endpoint path for querying the automatic address search status.
 */
package com.zallavia.local.ui.devicesearch

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetSearchStatusApi : ILoggerHeaderRequestApi(){
    override fun getApi(): String {
        return "/app/get_auto_address_search_status"
    }
}
