/*
 * Inflates fragment_mode_back_up under WorkModeVm and sets up no views or data.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment

class ModeBackUpFragment : AppVmFragment<WorkModeVm>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_mode_back_up
    }

    override fun initView() {
    }

    override fun initData() {
    }
}
