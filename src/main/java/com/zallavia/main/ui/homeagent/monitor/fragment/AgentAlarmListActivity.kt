/*
 * Hosts the alarm list screen by placing an AlarmFragment, created with a true flag, into the
 * fl_alarm container of its layout.
 */
package com.zallavia.main.ui.homeagent.monitor.fragment

import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.BaseVM

class AgentAlarmListActivity : AppVmActivity<BaseVM>() {


    override fun getLayoutId(): Int {
        return R.layout.activity_real_time_alarm
    }

    override fun initView() {
        val fragment = AlarmFragment.newInstance(true)
        replaceFragment(R.id.fl_alarm, fragment)
    }

    override fun initData() {
    }
}
