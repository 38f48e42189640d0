/*
 * Gson-mapped serial-port settings; the port and sub-address both default to 1, and only the
 * sub-address may be null.
 */
package com.zallavia.local.ui.collectorconfig

import com.google.gson.annotations.SerializedName

class ComParamBean {

    var iFuncID: Int = 0  // iFuncID
    var iTypeID: Int = 0 // iTypeID
    var ProtocolidUart: Int = 0    //协议ID

    var uiCom: Int = 1 //串口
    @SerializedName("UartSubaddr")
    var uartSubaddr: Int? = 1 //串口子地址
}
