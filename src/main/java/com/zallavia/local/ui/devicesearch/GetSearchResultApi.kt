/*
 * Only the request path is defined here; type starts at 0, none of the listed search types, so it
 * needs setting before use.
 */
package com.zallavia.local.ui.devicesearch

import com.zallavia.local.util.ILoggerHeaderRequestApi

/**
 * Reads the devices found by the last automatic address search of one search type.
 */
class GetSearchResultApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String {
        return "/app/get_auto_address_dev_info"
    }

    //搜索类型：1 网络，2 串口，3 网络编号
    var type: Int = 0
}
