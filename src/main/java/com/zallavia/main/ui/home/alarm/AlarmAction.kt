/*
 * Carries one alarm-screen event as an action string paired with an untyped payload msg, with the
 * known action strings kept as constants in the companion object.
 */
package com.zallavia.main.ui.home.alarm

import com.hjq.demo.app.vm.base.BaseActionModel

class AlarmAction(
    val action: String,
    val msg: Any
) : BaseActionModel() {

    companion object {
        const val ACTION_GET_STATION_LIST_SUCCESS = "ACTION_GET_STATION_LIST_SUCCESS"
        /**
         * The string value is what gets stored in action, and for some constants it is not the
         * same text as the constant's name.
         */
        const val ACTION_GET_DEVICE_SUCCESS = "ACTION_GET_STATION_DEVICE_SUCCESS"
        const val ACTION_GET_OFFLINE_NUM = "ACTION_GET_OFFLINE_NUM"
        const val ACTION_STOP_REFRESH = "ACTION_STOP_REFRESH"
        const val ACTION_SHOW_OFFLINE_TITLE = "ACTION_SHOW_OFFLINE_TITLE"
        const val ACTION_SET_ALARM_CHART = "ACTION_SET_ALARM_CHART"
        const val ACTION_GET_ALARM_SUCCESS_REFRESH = "ACTION_GET_ALARM_SUCCESS"
        const val ACTION_GET_ALARM_SUCCESS_ADD = "ACTION_GET_ALARM_SUCCESS_ADD"
        const val ACTION_GET_ALARM_FAIL_REFRESH = "ACTION_GET_ALARM_FAIL"
        const val ACTION_GET_ALARM_DETAIL_SUCCESS = "ACTION_GET_ALARM_DETAIL_SUCCESS"
    }

}
