/*
 * Exposes one observable holder of HomeAgentAction events and keeps no other state.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.selectdevice.module

import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction

class SelectDevcieVM : BaseVM() {

    val action = BaseLiveData<HomeAgentAction>()
}
