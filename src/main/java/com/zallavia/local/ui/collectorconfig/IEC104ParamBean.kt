package com.zallavia.local.ui.collectorconfig

class IEC104ParamBean {
    var Protocolid104: Int =  0
    var iFuncID: Int =  0
    var iTypeID: Int =  0
    var IpAddr104: String =  ""
    /**
     * Port and public address default to 1 and may be cleared to null.
     */
    var Port104: Int? =  1// 端口
    var PublicAddr: Int? =  1// 公共地址
}
