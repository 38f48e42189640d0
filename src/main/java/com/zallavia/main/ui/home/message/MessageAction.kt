/*
 * Defines a BaseActionModel subclass that pairs an action string, such as one of the constants
 * below, with a msg payload of any type that defaults to an empty string.
 */
package com.zallavia.main.ui.home.message

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 * @description: message相关用户操作动作实体类
 */
class MessageAction(val action: String, val msg: Any = "") : BaseActionModel() {

    /**
     * Names group by operation: loading the message list (success, error, empty), loading message
     * detail, and getting or saving user and station time zones. Every value is distinct, so
     * checking action for equality tells each outcome apart.
     */
    companion object {
        const val ACTION_LOAD_MESSAGE_SUCCESS = "action_load_message_success"
        const val ACTION_LOAD_MESSAGE_ERROR = "action_load_message_error"
        const val ACTION_LOAD_MESSAGE_EMPTY = "action_load_message_empty"
        const val ACTION_LOAD_MESSAGE_DETAIL_SUCCESS = "action_load_message_detail_success"
        const val ACTION_LOAD_MESSAGE_DETAIL_ERROR = "action_load_message_detail_error"
        const val ACTION_GET_USER_TIME_ZONE_SUCCESS = "action_get_user_time_zone_success"
        const val ACTION_GET_USER_TIME_ZONE_FAIL = "action_get_user_time_zone_fail"
        const val ACTION_SAVE_USER_TIME_ZONE_SUCCESS = "action_save_user_time_zone_success"
        const val ACTION_GET_STATION_TIME_ZONE = "action_get_station_time_zone"
        const val ACTION_SAVE_USER_TIME_ZONE_TO_STATION_SUCCESS = "action_save_user_time_zone_to_station_success"
        const val ACTION_SAVE_STATION_TIME_ZONE_SUCCESS = "action_save_station_time_zone_success"

    }
}
