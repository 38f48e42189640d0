/*
 * Hosts the alarm screen. It reads its launch options from the intent and places an AlarmFragment
 * built from them into the fl_alarm container of its layout.
 */
package com.zallavia.main.ui.home.alarm

import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.BaseVM

class RealTimeAlarmActivity : AppVmActivity<BaseVM>() {

    /**
     * Lazy delegates read each extra on first access, so a missing stationId gives -1 and a
     * missing flag gives false.
     */
    val stationId: Long by lazy { intent.getLongExtra("stationId", -1L) }
    var sn = ""
    val fromStation: Boolean by lazy { intent.getBooleanExtra("fromStation", false) }
    val fromPush: Boolean by lazy { intent.getBooleanExtra("fromPush", false) }
    val fromStationAnd: Boolean by lazy { intent.getBooleanExtra("fromStationAnd", false) }
    val wPermission: Boolean by lazy { intent.getBooleanExtra("wPermission", false) }

    override fun getLayoutId(): Int {
        return R.layout.activity_real_time_alarm
    }

    override fun initView() {
        sn = intent.getStringExtra("sn") ?: ""
        val alarmFragment =
            AlarmFragment.newInstance(fromStation, stationId, sn, fromStationAnd, wPermission)
        replaceFragment(R.id.fl_alarm, alarmFragment)
    }

    override fun initData() {
    }
}
