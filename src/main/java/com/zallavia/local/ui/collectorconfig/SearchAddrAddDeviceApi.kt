/*
 * Request API whose endpoint path is /app/searchAddrAddDevice; the rest comes from
 * ILoggerHeaderRequestApi.
 */
package com.zallavia.local.ui.collectorconfig

import com.zallavia.local.util.ILoggerHeaderRequestApi

class SearchAddrAddDeviceApi : ILoggerHeaderRequestApi() {

    override fun getApi(): String {
        return "/app/searchAddrAddDevice"
    }
}
