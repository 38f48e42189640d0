/*
 * Holds an action name and an optional payload for the view layer; the constants name the actions,
 * including the waiting-dialog actions the upgrade view models post.
 */
package com.zallavia.local.ui.selectmode.action

import com.hjq.demo.app.vm.base.BaseActionModel

class SelectModeAction(val action: String, val message: Any? = null) : BaseActionModel() {
    companion object {
        const val ACTION_SHOW_WAITING = "showWaitingDialog"
        const val ACTION_DISMISS_WAITING = "dismissWaitingDialog"
        const val ACTION_SHOW_TOAST = "showToast"
        const val ACTION_SHOW_TIP = "showTipDialog"
        const val ACTION_SHOW_PROTOCOL_TIP = "showProtocolTipDialog"
    }
}
