/*
 * Callbacks for a possibly null device, a Wi-Fi change event, and a device-offline report.
 */
package com.zallavia.local.util.wifi.listener

import com.zallavia.local.util.wifi.bean.DeviceBean
import com.zallavia.local.util.wifi.bean.DeviceOfflineBean

interface DeviceListener {
    fun getDevice(bean: DeviceBean?)

    fun changeWifi()

    fun sendDeviceOffline(offlineBean: DeviceOfflineBean)
}
