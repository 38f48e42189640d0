package com.zallavia.local.ui.collectorconfig

/**
 * Primary serial settings. uiCom is non-null and defaults to 1, while UartSubaddr stays nullable.
 */
class ComParamBean {

    var iFuncID: Int = 0  // iFuncID
    var iTypeID: Int = 0 // iTypeID
    var ProtocolidUart: Int = 0    //协议ID

    var uiCom: Int = 1 //串口
    var UartSubaddr: Int? = 1 //串口子地址
}
