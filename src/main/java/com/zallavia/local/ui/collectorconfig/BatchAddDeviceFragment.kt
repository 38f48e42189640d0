/*
 * Fragment that inflates fragment_batch_add_device on the base view model; its view and data setup
 * hooks are empty.
 */
package com.zallavia.local.ui.collectorconfig

import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.BaseVM

class BatchAddDeviceFragment  : AppVmFragment<BaseVM>() {
    override fun initView() {
    }

    override fun getLayoutId(): Int =R.layout.fragment_batch_add_device

    override fun initData() {

    }

}
