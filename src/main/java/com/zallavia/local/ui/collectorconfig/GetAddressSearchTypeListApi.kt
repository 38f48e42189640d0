/*
 * Request naming the /app/getAddressSearchTypeList path for EasyHttp; it sends no fields.
 */
package com.zallavia.local.ui.collectorconfig

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetAddressSearchTypeListApi :ILoggerHeaderRequestApi() {
    override fun getApi(): String {
        return "/app/getAddressSearchTypeList"
    }
}
