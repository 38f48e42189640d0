/*
 * Request for /app/getAllDevType, sent by getAllType with no fields.
 */
package com.zallavia.local.ui.collectorconfig

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetDeviceTypeApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String {
        return "/app/getAllDevType"
    }
}
