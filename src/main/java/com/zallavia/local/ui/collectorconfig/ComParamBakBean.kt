package com.zallavia.local.ui.collectorconfig

/**
 * Backup serial settings. uiComBak and UartSubaddrBak are nullable and default to 1 when absent.
 */
class ComParamBakBean {

    var iFuncID: Int = 0  // iFuncID
    var iTypeID: Int = 0 // iTypeID
    var ProtocolidUartBak: Int = 0    //协议ID

    var uiComBak: Int? = 1 //串口
    var UartSubaddrBak: Int? = 1 //串口子地址
}
