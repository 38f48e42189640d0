/*
 * Gson-mapped backup serial settings; two fields use SerializedName for capitalised JSON keys, and
 * the port and sub-address default to 1.
 */
package com.zallavia.local.ui.collectorconfig

import com.google.gson.annotations.SerializedName

class ComParamBakBean {

    var iFuncID: Int = 0  // iFuncID
    var iTypeID: Int = 0 // iTypeID
    @SerializedName("ProtocolidUartBak")
    var protocolidUartBak: Int = 0    //协议ID

    var uiComBak: Int? = 1 //串口
    @SerializedName("UartSubaddrBak")
    var uartSubaddrBak: Int? = 1 //串口子地址
}
