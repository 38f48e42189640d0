/*
 * Request used by getDevTypeByCommType; its comm_type field stays null until set.
 */
package com.zallavia.local.ui.devicesearch

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetDevTypeByCommTypeApi : ILoggerHeaderRequestApi() {
    var comm_type:Int? = null
    override fun getApi(): String {
        return "/app/getDevTypeByCommType"
    }
}
