/*
 * Defines an event that a view model posts to the screen: a string key saying what happened, plus
 * an optional payload.
 */
package com.zallavia.main.ui.device.workmode.selfcheck

import com.hjq.demo.app.vm.base.BaseActionModel

/**
 * The msg payload's type depends on the action: for example, a report event carries a ReportBean.
 */
class SelfCheckAction(val action: String, val msg: Any = ""): BaseActionModel() {
    companion object {

        const val ACTION_START_SELF_CHECK = "start_self_check"
        const val ACTION_START_SELF_CHECK_SUCCESS = "start_self_check_success"
        const val ACTION_GET_SELF_CHECK_STATUE = "get_self_check_statue"
        const val ACTION_GET_SELF_CHECK_REPORT_SUCCESS = "get_self_check_report_success"
    }
}
