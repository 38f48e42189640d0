/*
 * Lets observers of mAction start or stop a waiting dialog, using the same "startWaiting" and
 * "stopWaiting" commands as ProtocolManagerVm.
 */
package com.zallavia.local.ui.protocolmanager.module

import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.ui.selectmode.action.SelectModeAction

class ProtocolUpdateVm : BaseVM() {

    val mAction = BaseLiveData<SelectModeAction>()

    private fun dismissDialog() {
        mAction.value = SelectModeAction("stopWaiting")
    }

    private fun showDialog(
        msg: String? = null
    ) {
        mAction.value = SelectModeAction("startWaiting", msg)
    }
}
