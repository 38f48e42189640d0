/*
 * Names the request path that EasyHttp posts the JSON save body to.
 */
package com.zallavia.local.ui.platformconfig

import com.zallavia.local.util.ILoggerHeaderRequestApi

/**
 * 设置平台接口
 */
class SetPlatParamApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String = "/app/setNorthPlatParam"
}
