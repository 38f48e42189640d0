/*
 * Defines a home-agent action message: a string tag naming the event, paired with an optional
 * payload of any type. The companion object holds the tag constants, grouped by feature under the
 * existing headings. Most tag values match their constant names in upper case.
 */
package com.zallavia.main.ui.homeagent.main.action

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 * msg is typed Any, so its concrete type depends on which action tag it travels with; when omitted
 * it is an empty string, not null.
 */
class HomeAgentAction(val action: String, val msg: Any = "") : BaseActionModel() {
    companion object {
        const val ACTION_GET_HOME_PAGE_INFO = "ACTION_GET_HOME_PAGE_INFO"
        const val ACTION_GET_LIST_STATION_FAIL = "ACTION_GET_LIST_STATION_FAIL"
        const val ACTION_GET_LIST_STATION_MORE = "ACTION_GET_LIST_STATION_MORE"
        const val ACTION_GET_LIST_STATION_SUCCESS = "ACTION_GET_LIST_STATION_SUCCESS"
        const val ACTION_GET_HOME_STATION = "ACTION_GET_HOME_STATION"
        const val ACTION_GET_DEVICE_ANALYSIS_SUCCESS = "ACTION_GET_DEVICE_ANALYSIS_SUCCESS"

        //更新检测
        const val ACTION_CHECK_UPDATE_SUCCESS = "action_check_update_success"
        /**
         * These two update-check tags use lowercase values, unlike the other tags, so match them
         * through the constants rather than by typing the text.
         */
        const val ACTION_CHECK_UPDATE_NO_NEW_VERSION = "action_check_update_no_new_version"

        //首页设备
        const val ACTION_COLLECT_DEVICE = "ACTION_COLLECT_DEVICE"
        const val ACTION_UNCOLLECT_DEVICE = "ACTION_UNCOLLECT_DEVICE"
        const val ACTION_GET_LIST_DEVICE_SUCCESS = "ACTION_GET_LIST_DEVICE_SUCCESS"
        const val ACTION_GET_HOME_INFO_SUCCESS = "ACTION_GET_HOME_INFO_SUCCESS"

        // 智能诊断
        const val ACTION_CREATE_ANALYSIS_SUCCESS = "ACTION_CREATE_ANALYSIS_SUCCESS"
        const val ACTION_GET_ANALYSIS_SUCCESS = "ACTION_GET_ANALYSIS_SUCCESS"
        const val ACTION_GET_ANALYSIS_FAIL = "ACTION_GET_ANALYSIS_FAIL"
        /**
         * Analysis results have four separate tags beside create: success, fail, ING and OTHER.
         */
        const val ACTION_GET_ANALYSIS_ING = "ACTION_GET_ANALYSIS_ING"
        const val ACTION_GET_ANALYSIS_OTHER = "ACTION_GET_ANALYSIS_OTHER"

        // PV 配置
        const val ACTION_GET_PV_CONFIG_SUCCESS = "ACTION_GET_PV_CONFIG_SUCCESS"
    }
}
