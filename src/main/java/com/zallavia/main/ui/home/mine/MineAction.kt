package com.zallavia.main.ui.home.mine

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 * Event pushed through MineVm.action; msg defaults to an empty string, so failures without a
 * server message still carry a non-null payload.
 */
class MineAction(val action: String, val msg: Any = "") : BaseActionModel() {
    companion object{
        val ACTION_LOAD_USER_INFO_SUCCESS = "LOAD_USER_INFO_SUCCESS"
        val ACTION_LOAD_USER_INFO_FAILURE = "LOAD_USER_INFO_FAILURE"

        val ACTION_LOAD_AGENT_INFO_SUCCESS = "LOAD_AGENT_INFO_SUCCESS"
        val ACTION_LOAD_AGENT_INFO_FAILURE = "LOAD_AGENT_INFO_FAILURE"
        val ACTION_LOAD_COMPANY_INFO_SUCCESS = "LOAD_COMPANY_INFO_SUCCESS"
        val ACTION_LOAD_COMPANY_INFO_SUCCESS_TO_PHONE = "LOAD_COMPANY_INFO_SUCCESS_TO_PHONE"

        val ACTION_LOAD_COMPANY_INFO_FAILURE = "LOAD_COMPANY_INFO_FAILURE"

        /**
         * Unlike the other keys, the message and red-dot keys keep the ACTION_ prefix inside the
         * string value.
         */
        val ACTION_HAS_MESSAGE_SUCCESS = "ACTION_HAS_MESSAGE_SUCCESS"
        val ACTION_HAS_MESSAGE_NONE_OR_FAILURE = "ACTION_HAS_MESSAGE_NONE_OR_FAILURE"

        val ACTION_GET_UPGRADE_TASK_RED_DOT_SUCCESS = "ACTION_GET_UPGRADE_TASK_RED_DOT_SUCCESS"
        val ACTION_GET_UPGRADE_TASK_RED_DOT_FAILURE = "ACTION_GET_UPGRADE_TASK_RED_DOT_FAILURE"
    }
}
