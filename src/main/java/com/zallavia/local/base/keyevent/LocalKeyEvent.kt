/*
 * Holds the string keys that name event types in the app's EventBus traffic. LocalService puts
 * DEVICE_INFO, DEVICE_OFFLINE, WIFI_CHANGE and UPDATE_INFO as the type of an inner bean, which it
 * nests inside an outer bean. It also matches WIFI_MODEL and BLUETOOTH_MODEL against the type of
 * incoming ServiceEventBean posts to choose between WifiUtil and BluetoothUtil. Matching is by
 * string equality in when branches, so each value must stay unique.
 */
package com.zallavia.local.base.keyevent

/**
 * Only the companion constants are used, and the class holds no state, so nothing needs an
 * instance of it.
 */
class LocalKeyEvent {
    companion object {
        const val WIFI_START_LISTENING = "wifi_start_listening"
        /**
         * Inner event type for a found device; LocalService attaches the DeviceBean, which may be
         * null, as data.
         */
        const val DEVICE_INFO = "device_info"
        /**
         * Inner event type whose data is a DeviceOfflineBean when LocalService reports that a
         * device has gone offline.
         */
        const val DEVICE_OFFLINE = "device_offline"
        const val WIFI_CHANGE = "wifi_change"
        /**
         * Routing key for Wi-Fi work: LocalService hands a ServiceEventBean with this type,
         * unchanged, to WifiUtil.dealEventData.
         */
        const val WIFI_MODEL = "wifi_model"
        const val WIFI_NAME = "wifi_name"
        const val ANALYTIC_INTERNA = "analytic_interna"

        const val BLUETOOTH_START_LISTENING = "bluetooth_start_listening"
        const val BLUETOOTH_INIT = "bluetooth_init"
        /**
         * Routing key for Bluetooth work: LocalService passes a ServiceEventBean with this type to
         * BluetoothUtil.dealEventData.
         */
        const val BLUETOOTH_MODEL = "bluetooth_model"
        const val DEVICE_CHECK_OFFLINE = "device_check_offline"

        //历史记录
        const val HISTORY_RECORD_COUNT = "history_record_count"
        const val HISTORY_RECORD = "history_record"

        //故障录波
        const val FAULT_RECORD_COUNT = "fault_record_count"
        const val FAULT_RECORD_LIST = "fault_record_list"
        const val FAULT_RECORD_CHANNEL_COUNT = "fault_record_channel_count"
        const val FAULT_RECORD_CHANNEL_COUNT_PROGRESS = "fault_record_channel_count_progress"
        const val FAULT_RECORD_CHANNEL_WAVE_DATA = "fault_record_channel_wave_data"
        const val FAULT_RECORD_CHANNEL_WAVE_PROGRESS = "fault_record_channel_wave_progress"

        //点源
        const val POINT_INFO = "point_info"
        const val SYSTEM_DETAIL="system_detail"

        //停启机
        const val START_QUEUE = "start_queue"
        const val STOP_QUEUE = "stop_queue"
        const val CONTROL_QUEUE = "control_queue"
        const val POLL_QUEUE = "poll_queue"
        const val TEMPORARY_QUEUE = "temporary_queue"


        //电池电芯信息
        const val DCDC_BATTERY_NUMBER = "dcdc_battery_number"
        const val DCDC_BATTERY_INFO = "dcdc_battery_info"
        const val DCDC_BATTERY_SAVE_INFO = "dcdc_battery_save_info"
        const val DCAC_BATTERY_SAVE_INFO = "dcac_battery_save_info"

        //监听升级状况
        const val UPDATE_INFO = "update_info"
        const val UPDATE_INFO_COLLECT = "update_info_collect"

        //远程升级
        const val UPLOAD_FILE_INFO_COLLECT = "upload_file_info_collect"
        const val START_UPGRADE_COLLECT = "start_upgrade_collect"
        const val START_UPGRADE_DEVICE = "start_upgrade_device"
        const val UPGRADE_INFO_DEVICE = "upgrade_info_device"

        //本地升级
        const val CONTINUE_CHECK_UPGRADE_INFO = "continue_check_upgrade_info"
        const val START_UPGRADE = "start_upgrade"
        const val UPGRADE_INFO = "upgrade_info"

        const val ELECTRIC_INFO = "electric_info"
        const val ELECTRIC_INFO_MONTH = "electric_info_month"
        const val ELECTRIC_INFO_YEAR = "electric_info_year"

        const val  LOGIN_SUCCESS = "login_success"
        const val  LOGIN_FAIL = "login_fail"
        const val  LOGIN_EXIT = "login_exit"
        const val  LOCAL_KEY_EVENT = "local_key_event"
        const val SETTING_SUCCESS = "setting_success"
        const val SETTING_FAIL = "setting_fail"

        const val SELF_INSPECTION_INFO = "self_inspection_info"
        const val SELF_INSPECTION_STATUS = "self_inspection_status"
        const val SELF_INSPECTION_START = "self_inspection_start"
        const val SELF_INSPECTION_STOP = "self_inspection_stop"

        // KC541心跳控制相关事件
        const val KC541_HEARTBEAT_START = "kc541_heartbeat_start"
        const val KC541_HEARTBEAT_STOP = "kc541_heartbeat_stop"
        const val KC541_HEARTBEAT_LANGUAGE_INCONSISTENT = "kc541_heartbeat_language_inconsistent"
        const val KC541_HEARTBEAT_LOGIN_EXCEPTION = "kc541_heartbeat_login_exception"
        const val KC541_HEARTBEAT_CONNECT_EXCEPTION = "kc541_heartbeat_connect_exception"
        const val KC541_HEARTBEAT_SUBDEVICE_UPGRADE = "kc541_heartbeat_subdevice_upgrade"
        const val KC541_HEARTBEAT_SYSTEM_UPGRADE = "kc541_heartbeat_system_upgrade"
    }
}
