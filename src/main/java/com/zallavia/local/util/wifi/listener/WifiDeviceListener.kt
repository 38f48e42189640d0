/*
 * Reports a non-null device, or a failure with optional message and exception.
 */
package com.zallavia.local.util.wifi.listener

import com.zallavia.local.util.wifi.bean.DeviceBean

interface WifiDeviceListener {
    fun getDevice(bean: DeviceBean)

    fun onFail(error: String?, e: Exception?)
}
