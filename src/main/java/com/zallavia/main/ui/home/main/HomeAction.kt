/*
 * A message that carries an action name and an optional payload, msg, which defaults to an empty
 * string. The companion constants are the action names it uses.
 */
package com.zallavia.main.ui.home.main

import com.hjq.demo.app.vm.base.BaseActionModel

class HomeAction(
    val action: String,
    val msg: Any = ""
) : BaseActionModel() {
    /**
     * Some values are upper case and others are lower case, and matching is case-sensitive.
     * Compare against these constants and do not retype the strings.
     */
    companion object {
        const val ACTION_GET_HOME_INFO_SUCCESS = "ACTION_GET_HOME_INFO_SUCCESS"
        const val ACTION_GET_HOME_STATION = "ACTION_GET_HOME_STATION"
        const val ACTION_GET_HOME_INFO_FAIL = "ACTION_GET_HOME_INFO_FAIL"
        const val ACTION_USER_AGREEMENT_AGREE_SUCCESS = "action_user_agreement_agree_success"
        const val ACTION_USER_AGREEMENT_CHECK_SUCCESS = "action_user_agreement_check_success"
        const val ACTION_USER_AGREEMENT_CANCEL_SUCCESS = "action_user_agreement_cancel_success"
        const val ACTION_USER_AGREEMENT_AGREE = "action_user_agreement_agree"
        const val ACTION_USER_AGREEMENT_DISAGREE = "action_user_agreement_disagree"
        const val ACTION_GET_HOME_PAGE_INFO = "ACTION_GET_HOME_PAGE_INFO"
        const val ACTION_CHECK_UPDATE_SUCCESS = "action_check_update_success"
        const val ACTION_CHECK_UPDATE_NO_NEW_VERSION = "action_check_update_no_new_version"
    }
}
