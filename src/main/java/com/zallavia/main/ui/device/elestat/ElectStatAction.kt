/*
 * Defines the action events for the electricity statistics screen, carrying an action string and
 * an optional message payload that defaults to empty.
 */
package com.zallavia.main.ui.device.elestat

import com.hjq.demo.app.vm.base.BaseActionModel

class ElectStatAction(val action: String, val msg: Any = "") : BaseActionModel() {

    companion object {
        const val ACTION_GET_ELECTRICITY_STATISTICS_FAIL = "ACTION_GET_ELECTRICITY_STATISTICS_FAIL"
        const val ACTION_GET_ELECTRICITY_STATISTICS_SUCCESS =
            "ACTION_GET_ELECTRICITY_STATISTICS"
    }
}
