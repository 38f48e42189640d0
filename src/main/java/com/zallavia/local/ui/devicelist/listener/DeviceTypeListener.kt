/*
 * Reports either a detected device type string or a failure tip text.
 */
package com.zallavia.local.ui.devicelist.listener

interface DeviceTypeListener {

    fun onDeviceSuccess(deviceType: String)

    fun onDeviceFail(failTip:String)
}
