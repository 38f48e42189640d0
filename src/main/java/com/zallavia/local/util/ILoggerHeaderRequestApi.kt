/*
 * Adds a Cookie header to logger requests, read from DeviceUtil when each request object is built.
 */
package com.zallavia.local.util

import com.hjq.http.annotation.HttpHeader
import com.zallavia.local.util.device.DeviceUtil

abstract class ILoggerHeaderRequestApi : ILoggerRequestApi {

    @HttpHeader
    val Cookie: String? = DeviceUtil.getKC541Cookie()

}
