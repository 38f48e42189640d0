/*
 * Action model holding a string command and an optional untyped message payload; the companion
 * constants name the dialog-related commands.
 */
package com.zallavia.local.ui.upgrade.action

import com.hjq.demo.app.vm.base.BaseActionModel

class DeviceUpgradeAction(val action: String) : BaseActionModel() {


    var message: Any? =null



    companion object {
        const val ACTION_DISMISS_WAITING = "dismissWaitingDialog"
        const val ACTION_SHOW_WAITING = "showWaitingDialog"
        const val ACTION_SHOW_TIP = "showTipDialog"
        const val ACTION_SHOW_CHECK_UPGRADE = "showCheckUpgrade"
    }
}
