/*
 * Holds the device type code that marks BMS entries.
 */
package com.zallavia.local.ui.chargedischargerecord.selectdevice.bean

object ChargeDischargeRecordDeviceType {
    val DEVICE_TYPE_BMS: Int = 2
}
