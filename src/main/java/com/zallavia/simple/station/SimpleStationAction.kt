/*
 * Event passed to observers: action is a string, such as one of the two constants below, and msg
 * carries an optional payload that defaults to an empty string.
 */
package com.zallavia.simple.station

import com.hjq.demo.app.vm.base.BaseActionModel

class SimpleStationAction constructor(val action: String, val msg: Any = "") : BaseActionModel() {

    companion object {
        const val ACTION_QUICK_REPAIR_SUCCESS = "action_quick_repair_success"
        const val ACTION_STATION_INFO = "action_station_info"
    }
}
