/*
 * Sets up an AlarmVm-backed screen with the activity_alarm_order layout and performs no view or
 * data setup.
 */
package com.zallavia.main.ui.home.alarm

import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity

class AlarmOrderActivity :AppVmActivity<AlarmVm>(){
        override fun getLayoutId(): Int = R.layout.activity_alarm_order

        override fun initView() {
        }

        override fun initData() {
        }

}
