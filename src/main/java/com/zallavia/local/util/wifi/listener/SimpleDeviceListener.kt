/*
 * Single callback that receives a device, which may be null.
 */
package com.zallavia.local.util.wifi.listener

import com.zallavia.local.util.wifi.bean.DeviceBean

interface SimpleDeviceListener {
    fun getDevice(bean: DeviceBean?)
}
