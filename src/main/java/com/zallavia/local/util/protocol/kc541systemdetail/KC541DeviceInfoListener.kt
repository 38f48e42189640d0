/*
 * Receives a device-info result: a built device item, null, or an error text.
 */
package com.zallavia.local.util.protocol.kc541systemdetail

import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean

interface KC541DeviceInfoListener {
    fun getDevice(deviceBean: LocalDeviceBean.LocalDeviceItem?)
    fun onError(tip:String?)
}
