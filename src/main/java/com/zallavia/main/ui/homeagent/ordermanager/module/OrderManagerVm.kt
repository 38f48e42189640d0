package com.zallavia.main.ui.homeagent.ordermanager.module

import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction

/**
 * 工单模块ViewModel
 */
class OrderManagerVm: BaseVM() {

    // 额外事件
    val mAction: BaseLiveData<HomeAgentAction> by lazy { BaseLiveData() }

}
