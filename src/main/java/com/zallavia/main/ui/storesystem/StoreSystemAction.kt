/*
 * Defines the message that carries a view-model result to a screen: an action string plus an
 * untyped payload in msg. The companion object names the action strings. StoreSystemAlarmActivity
 * switches on action.action using string literals equal to some of these values, such as
 * "ACTION_GET_REAL_TIME_ALARM", rather than the constants. Changing a constant's value therefore
 * silently stops those branches from matching. msg is Any and defaults to "", so each receiver
 * casts it to the type it expects: as String for toasts, and as? ArrayList for lists.
 */
package com.zallavia.main.ui.storesystem

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 * action selects the observer branch; msg is mutable, so a sender can attach the payload after
 * building the object.
 */
class StoreSystemAction(public val action: String, public var msg: Any = ""):
    BaseActionModel() {
    companion object {
        /**
         * EVENT_ prefixed values start or stop a timer rather than deliver data.
         */
        public const val EVENT_STOP_TIMER:String = "EVENT_STOP_TIMER"
        public const val EVENT_START_TIMER:String = "EVENT_START_TIMER"
        /**
         * The _MORE variants carry a further page that receivers append, while the plain variants
         * carry a first page that replaces the list.
         */
        public const val ACTION_GET_REAL_TIME_ALARM_MORE: String = "ACTION_GET_REAL_TIME_ALARM_MORE"
        public const val ACTION_GET_REAL_TIME_ALARM: String = "ACTION_GET_REAL_TIME_ALARM"
        public const val ACTION_GET_CABINET_INFO: String = "ACTION_GET_CABINET_INFO"
        public const val ACTION_GET_DEVICE_NAME_LIST_FAIL: String = "ACTION_GET_DEVICE_NAME_LIST_FAIL"
        public const val ACTION_GET_DEVICE_NAME_LIST_SUCCESS: String =  "ACTION_GET_DEVICE_NAME_LIST_SUCCESS"
        public const val ACTION_GET_DEVICE_TYPE_LIST_FAIL: String = "ACTION_GET_DEVICE_TYPE_LIST_FAIL"
        public const val ACTION_GET_DEVICE_TYPE_LIST_SUCCESS: String = "ACTION_GET_DEVICE_TYPE_LIST_SUCCESS"
        public const val ACTION_GET_DEVICE_RUN_DATA: String = "ACTION_GET_DEVICE_RUN_DATA"
        public const val ACTION_GET_DEVICE_BMS_RUN_DATA: String = "ACTION_GET_DEVICE_BMS_RUN_DATA"
        public const val ACTION_GET_DEVICE_CMD_STATUS: String = "ACTION_GET_DEVICE_CMD_STATUS"
        public const val ACTION_GET_DEVICE_CMD_STATUS_FAIL: String = "ACTION_GET_DEVICE_CMD_STATUS_FAIL"
        public const val ACTION_GET_DEVICE_MODULE_INFO: String = "ACTION_GET_DEVICE_MODULE_INFO"
        /**
         * Receivers must compare against this exact value, which differs from the constant's name.
         */
        public const val ACTION_GET_DEVICE_MODULE_INFO_FAIL: String = "ACTION_GET_DEVICE_MODULE_INFO_"
        public const val ACTION_SAVE_DEVICE_CONTROL_DATA: String = "ACTION_SAVE_DEVICE_CONTROL_DATA"
        public const val ACTION_SAVE_DEVICE_CONTROL_DATA_FAIL: String = "ACTION_SAVE_DEVICE_CONTROL_DATA_FAIL"
        public const val ACTION_GET_DEVICE_CONTROL_DATA: String = "ACTION_GET_DEVICE_CONTROL_DATA"
        public const val ACTION_GET_ALARM_COUNT: String = "ACTION_GET_ALARM_COUNT"
        public const val ACTION_GET_DAILY_POWER_CURVE_DATA: String = "ACTION_GET_DAILY_POWER_CURVE_DATA"
        public const val ACTION_GET_CHARGE_AND_DISCHARGE_DATA: String = "ACTION_GET_CHARGE_AND_DISCHARGE_DATA"
        public const val ACTION_GET_ALARM_LEVEL_CONF_LIST_FAIL = "ACTION_GET_ALARM_LEVEL_CONF_LIST_FAIL"
        public const val ACTION_GET_ALARM_LEVEL_CONF_LIST_SUCCESS: String =
            "ACTION_GET_ALARM_LEVEL_CONF_LIST_SUCCESS"
        public const val ACTION_GET_SYSTEM_CONTROL_LIST: String =
            "ACTION_GET_SYSTEM_CONTROL_LIST"
        public const val ACTION_SAVE_SYSTEM_CONTROL_DATA_FAIL: String = "ACTION_SAVE_SYSTEM_CONTROL_DATA_FAIL"
        public const val ACTION_SAVE_SYSTEM_CONTROL_DATA: String = "ACTION_SAVE_SYSTEM_CONTROL_DATA"
        public const val ACTION_GET_MORE_SYSTEM_CONF_SET_LIST: String = "ACTION_GET_MORE_SYSTEM_CONF_SET_LIST"
        public const val ACTION_GET_SHORT_SETTING_LIST: String = "ACTION_GET_SHORT_SETTING_LIST"
        public const val ACTION_GET_BASE_MENU_LIST: String = "ACTION_GET_BASE_MENU_LIST"
        public const val ACTION_GET_SYSTEM_RUN_INFO: String = "ACTION_GET_SYSTEM_RUN_INFO"
        public const val ACTION_GET_HOME_PAGE_INFO: String = "ACTION_GET_HOME_PAGE_INFO"
        public const val ACTION_GET_SYSTEM_RUN_INFO_SINGLE: String = "ACTION_GET_SYSTEM_RUN_INFO_SINGLE"
        /**
         * Paired with ACTION_GET_HISTORY_ALARM_LIST_SUCCESS_MORE below: the first replaces the
         * history list and the second appends to it.
         */
        public const val ACTION_GET_HISTORY_ALARM_LIST_SUCCESS: String = "ACTION_GET_HISTORY_ALARM_LIST_SUCCESS"
        public const val ACTION_GET_HISTORY_ALARM_LIST_SUCCESS_MORE: String = "ACTION_GET_HISTORY_ALARM_LIST_SUCCESS_MORE"
        public const val ACTION_GET_HISTORY_ALARM_LIST_FAIL: String = "ACTION_GET_HISTORY_ALARM_LIST_FAIL"
    }
}
