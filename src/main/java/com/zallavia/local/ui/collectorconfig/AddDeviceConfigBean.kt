/*
 * Request body for adding a device: its type, its index and a nested config whose parameter blocks
 * are all optional.
 */
package com.zallavia.local.ui.collectorconfig

import com.google.gson.annotations.SerializedName

open class AddDeviceConfigBean {
    // 设备类型
    var dev_type:Int? = null

    // 设备编号
    var dev_index:Int? = null

    // 配置信息
    var config: ConfigBean? = null

    class ConfigBean {
        /**
         * SerializedName maps these fields to capitalized JSON keys for Gson; IEC104Param has no
         * annotation, so its Kotlin name is used as the key as written.
         */
        @SerializedName("ComParam")
        var comParam: ComParamBean? = null
        @SerializedName("ComParamBak")
        var comParamBak: ComParamBakBean? = null
        var IEC104Param: IEC104ParamBean? = null
        @SerializedName("TcpIpParam")
        var tcpIpParam: TcpIpParamBean? = null
        @SerializedName("HttpParam")
        var httpParam: HttpParamBean? = null
        @SerializedName("GooseParam")
        var gooseParam: GooseParamBean? = null

        // 基础配置
        var base_param: SaveBaseParamBean? = null
        // 扩展配置
        var extern_param: ExternParamBean? = null
    }
}
