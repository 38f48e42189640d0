/*
 * Mutable parameter holder; Gson reads and writes most fields under the capitalized keys given by
 * @SerializedName.
 */
package com.zallavia.local.ui.collectorconfig

import com.google.gson.annotations.SerializedName

class IEC104ParamBean {
    @SerializedName("Protocolid104")
    var protocolid104: Int =  0
    var iFuncID: Int =  0
    var iTypeID: Int =  0
    @SerializedName("IpAddr104")
    var ipAddr104: String =  ""
    @SerializedName("Port104")
    var port104: Int? =  1// 端口
    @SerializedName("PublicAddr")
    var publicAddr: Int? =  1// 公共地址
}
