/*
 * Request for /app/get_protocol_list; getDevProtocalList sets dev_type to list the protocols of
 * one device type.
 */
package com.zallavia.local.ui.collectorconfig

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetProtocolListApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String {
        return "/app/get_protocol_list"
    }
    var dev_type:Int = 0
}
