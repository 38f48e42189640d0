/*
 * Request for /app/get_conf; getDeviceConfig fills dev_type and dev_index to pick one device's
 * configuration.
 */
package com.zallavia.local.ui.collectorconfig

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetDeviceConfApi : ILoggerHeaderRequestApi() {
    override fun getApi(): String {
        return "/app/get_conf"
    }
    //设备类型
    var dev_type:Int = 0
    //设备序号
    var dev_index: Int = 0
}
