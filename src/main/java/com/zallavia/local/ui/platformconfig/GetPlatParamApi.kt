/*
 * Names the request path that EasyHttp posts to when it fetches the platform configuration.
 */
package com.zallavia.local.ui.platformconfig

import com.zallavia.local.util.ILoggerHeaderRequestApi

/**
 * 平台配置接口
 */
class GetPlatParamApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String = "/app/getNorthPlatParam"
}
