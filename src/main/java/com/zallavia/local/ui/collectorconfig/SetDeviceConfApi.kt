/*
 * Request API pointing at /app/set_conf; all other behaviour is inherited from
 * ILoggerHeaderRequestApi.
 */
package com.zallavia.local.ui.collectorconfig

import com.zallavia.local.util.ILoggerHeaderRequestApi

/**
 * 保存设备应用配置
 */
class SetDeviceConfApi : ILoggerHeaderRequestApi() {

    override fun getApi(): String {
        return "/app/set_conf"
    }
}
