package com.zallavia.local.util.wifi.bean

/**
 * 设备下线信息
 */
class DeviceOfflineBean(val type: Int, val waitSecond: Int, val wifiName: String? = null)
