package com.zallavia.local.util.protocol.analysis.bean

/**
 *    desc   : 设备状态
 */
object DeviceType {
    /**
     * Status strings compared against device state; values are lowercase.
     */
    val DEVICE_STATUS_ONLINE = "online" //在线
    val DEVICE_STATUS_OFFLINE = "offline"  //离线
}
