/*
 * Holds a nullable list of device records, each a Data entry of nullable id, naming, type,
 * version, state, flag and permission fields with empty or zero defaults; both classes implement
 * Serializable, and result stays null until set.
 */
package com.zallavia.main.ui.device.other.bean

import java.io.Serializable

/**
 * 其他设备实体类
 */
class OtherDeviceBean() : Serializable {
    var result : List<Data>? = null


    class Data : Serializable {
        var companyId: Int? = null
        var deviceId: Long? = null
        var deviceName: String? = ""
        var deviceType: String? = ""
        var deviceModel: String? = ""
        var deviceVersion: String? = ""
        var deviceTypeName : String? = ""
        var sn: String? = ""
        var deviceState: String? = ""
        var statusCode: String? = ""
        var followed: Int? = 0
        var statusDescription: String? = ""
        var used: Int? = 0
        var stationId: Int? = 0
        var wpermission: Boolean? = false
    }
}
