/*
 * Shows the fragment_store_system_sub_device_info layout through the shared view-model fragment
 * base; newInstance takes no arguments, and neither setup hook adds any behaviour.
 */
package com.zallavia.main.ui.storesystem

import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment

class StoreSystemSubDeviceInfoFragment : AppVmFragment<StoreSystemVm>() {
    companion object {
        fun newInstance(): StoreSystemSubDeviceInfoFragment {
            return StoreSystemSubDeviceInfoFragment()
        }
    }

    override fun getLayoutId() = R.layout.fragment_store_system_sub_device_info

    override fun initView() {

    }

    override fun initData() {

    }
}
