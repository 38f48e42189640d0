/*
 * Event object for the battery screen: action holds one of the companion names, and msg holds an
 * optional payload of any type, an empty string when omitted. The success and fail names come in
 * pairs for battery info and for the self-discharge rate, and one more covers the battery list.
 */
package com.zallavia.main.ui.device.battery

import com.hjq.demo.app.vm.base.BaseActionModel

class BatteryAction(val action: String, val msg: Any = "") : BaseActionModel() {

    companion object {
        const val ACTION_GET_BATTERY_INFO_SUCCESS = "ACTION_GET_BATTERY_INFO_SUCCESS"
        const val ACTION_GET_BATTERY_INFO_FAIL = "ACTION_GET_BATTERY_INFO_FAIL"
        const val ACTION_GET_SELF_DISCHARGE_RATE_SUCCESS = "ACTION_GET_SELF_DISCHARGE_RATE_SUCCESS"
        const val ACTION_GET_SELF_DISCHARGE_RATE_FAIL = "ACTION_GET_SELF_DISCHARGE_RATE_FAIL"
        const val ACTION_GET_BATTERY_LIST = "ACTION_GET_BATTERY_LIST"
    }
}
