/*
 * Carries one splash-screen event: an action string matched against the constants below, plus an
 * optional payload that defaults to an empty string when no data comes with it.
 */
package com.zallavia.main.ui.splash

import com.hjq.demo.app.vm.base.BaseActionModel

class SplashAction(val action: String, val msg: Any = "") : BaseActionModel() {

    companion object {
        const val ACTION_GO_LOGIN = "gologin"
        const val ACTION_GO_MAIN = "gomain"
        const val ACTION_CHECK_UPDATE_SUCCESS = "check_update_success"
        const val ACTION_CHECK_TRIAL_SUCCESS = "check_trial_success"
        const val ACTION_CHECK_TRIAl_FAIL = "check_trial_fail"
        const val ACTION_CHECK_UPDATE_NO_NEW_VERSION = "check_update_no_new_version"
    }

}
