package com.zallavia.local.ui.collectorconfig

class TcpIpParamBean {
    var ProtocolidTcp: Int =  0
    var iFuncID: Int =  0
    var iTypeID: Int =  0
    var TcpIpAddr: String =  ""
    /**
     * Port and sub-address default to 1 rather than 0.
     */
    var TcpPort: Int? =  1// 端口
    var TcpSubaddr: Int? =  1//公共地址
}
