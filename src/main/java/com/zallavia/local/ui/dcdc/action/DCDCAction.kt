/*
 * Action model pairing an action string, such as one of the three companion constants, with an
 * optional untyped message payload.
 */
package com.zallavia.local.ui.dcdc.action

import com.hjq.demo.app.vm.base.BaseActionModel

class DCDCAction(val action: String) : BaseActionModel() {
    var message : Any? = null
    companion object {
        const val ACTION_SHOW_WAITING = "showWaitingDialog"
        const val ACTION_DISMISS_WAITING = "dismissWaitingDialog"
        const val ACTION_SHOW_EMPTY = "showEmpty"
    }
}
