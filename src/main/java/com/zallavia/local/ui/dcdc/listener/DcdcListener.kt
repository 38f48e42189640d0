/*
 * Callback contract for a battery list result and for the outcomes of setting the battery number
 * and saving, each with optional error text.
 */
package com.zallavia.local.ui.dcdc.listener

import com.zallavia.local.ui.dcdc.bean.DCDCAddressBean

interface DcdcListener {
    fun getBatteryInfo(info:MutableList<DCDCAddressBean>)
    fun setBatteryNumber(success:Boolean, errorTip: String? = null)
    fun saveBatteryInfo(result:Boolean, errorTip: String? = null)
}
