/*
 * Request for /app/getExtraChanInfo; getExtraChanInfoApi fills dev_type, protocol_id and
 * comm_type, where 0 means serial and 1 means TCP Modbus.
 */
package com.zallavia.local.ui.collectorconfig

import com.zallavia.local.util.ILoggerHeaderRequestApi

class GetExtraChanInfoApi : ILoggerHeaderRequestApi() {

    override fun getApi(): String {
        return "/app/getExtraChanInfo"
    }

    //设备类型，逆变器:1，电池管理:2，智能仪表:4，除湿:5
    var dev_type:Int = 0
    //协议id
    var protocol_id: Int = 0
    //通讯方式
    var comm_type: Int = 0
}
