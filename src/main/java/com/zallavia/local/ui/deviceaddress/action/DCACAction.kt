/*
 * UI command for the device-address screen: an action string from the companion constants plus an
 * optional message.
 */
package com.zallavia.local.ui.deviceaddress.action

import com.hjq.demo.app.vm.base.BaseActionModel

class DCACAction(val action: String):BaseActionModel() {

    var message: Any? = null

    companion object {
        //更新对话框状态 信息
        const val ACTION_SHOW_WAITING: String = "showWaitingDialog"
        const val ACTION_DISMISS_WAITING: String = "dismissWaitingDialog"
    }

}
