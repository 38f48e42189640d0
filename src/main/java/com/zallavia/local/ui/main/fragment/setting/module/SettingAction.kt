/*
 * Pairs an action string with an optional payload; the companion defines the action string
 * constants.
 */
package com.zallavia.local.ui.main.fragment.setting.module

import com.hjq.demo.app.vm.base.BaseActionModel

class SettingAction(val action: String, var msg: Any? = null) : BaseActionModel() {

    companion object {
        /**
         * These are plain vals, not const, so reads go through getters.
         */
        val NOTIFY_ADAPTER = "notify_adapter"
        val NOTIFY_DATA = "notify_data"

        val ACTION_SHOW_WAITING = "showWaitingDialog"
        val ACTION_DISMISS_WAITING = "dismissWaitingDialog"
    }
}
