/*
 * Mutable parameter holder that Gson maps to and from JSON.
 */
package com.zallavia.local.ui.collectorconfig

import com.google.gson.annotations.SerializedName

class GooseParamBean {
    var iTypeID: Int = 0
    var iFuncID: Int = 0
    var caMac: String = ""
    var netCom: Int = 1
    var usAppid: String = ""
    var ProtocolidGooseP: Int? = 0
    /**
     * Serialized under the key ControlBlkCount; defaults to 1.
     */
    @SerializedName("ControlBlkCount")
    var controlBlkCount: Int? = 1//DI订阅个数
}
