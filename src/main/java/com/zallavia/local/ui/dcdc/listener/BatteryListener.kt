/*
 * Callback contract that receives one DCDCAddressBean per call plus a separate completion notice.
 */
package com.zallavia.local.ui.dcdc.listener

import com.zallavia.local.ui.dcdc.bean.DCDCAddressBean

interface BatteryListener {
    fun getBatteryInfo(info:DCDCAddressBean)
    fun getComplete()
}
