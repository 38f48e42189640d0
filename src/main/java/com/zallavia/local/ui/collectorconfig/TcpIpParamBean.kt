/*
 * Gson-mapped parameter holder; port and sub-address default to 1.
 */
package com.zallavia.local.ui.collectorconfig

import com.google.gson.annotations.SerializedName

class TcpIpParamBean {
    var ProtocolidTcp: Int =  0
    var iFuncID: Int =  0
    var iTypeID: Int =  0
    @SerializedName("TcpIpAddr")
    var tcpIpAddr: String =  ""
    @SerializedName("TcpPort")
    var tcpPort: Int? =  1// 端口
    @SerializedName("TcpSubaddr")
    var tcpSubaddr: Int? =  1//公共地址
}
