/*
 * Request for /app/getExternParam; getExternParam sets dev_type and protocol_id from its arguments
 * before EasyHttp posts it.
 */
package com.zallavia.local.ui.collectorconfig

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetExternParamApi : ILoggerHeaderRequestApi() {

    override fun getApi(): String {
        return "/app/getExternParam"
    }

    //设备类型:1-逆变器,2-电池管理,3-采集器,4-智能仪表,5-除湿机
    var dev_type:Int = 0
    //协议id
    var protocol_id: Int = 0
}
