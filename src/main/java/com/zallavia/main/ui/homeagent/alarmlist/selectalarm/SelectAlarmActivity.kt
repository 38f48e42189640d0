/*
 * Shows the alarms of one device in a paged, pull-to-refresh list and returns the alarm the user
 * taps to the calling screen. initData runs initAction, which reads the "deviceId" extra, closes
 * the screen if it is empty, observes the view model's alarmInfos and then starts a refresh. A
 * refresh loads through selectAlarmInfo and load-more loads through getAlarm, both with the same
 * deviceId. Each result either replaces the list or is appended to it, depending on the view
 * model's page.
 */
package com.zallavia.main.ui.homeagent.alarmlist.selectalarm

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.zallavia.main.ui.home.alarm.bean.AlarmDetail
import com.zallavia.main.ui.homeagent.alarmlist.module.AlarmListVm
import com.zallavia.main.ui.homeagent.monitor.adapter.AlarmAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SelectAlarmActivity : AppVmActivity<AlarmListVm>() {

    var deviceId: String? = null

    val srlAlarm by lazy {
        findViewById<SmartRefreshLayout>(R.id.srlAlarm)
    }

    val rvAlarmList by lazy {
        findViewById<RecyclerView>(R.id.rvAlarmList)
    }

    val adapter by lazy {
        AlarmAdapter().apply {
            val activity = this@SelectAlarmActivity
            // 点击告警后将其作为结果返回
            setOnItemClickListener { adapter, view, position ->
                val intent = Intent().apply {
                    // The caller reads the chosen AlarmDetail from the "data" extra of the result
                    // intent.
                    putExtra("data", getItem(position) as android.os.Parcelable)
                }
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_selelct_alarm
    }

    override fun initView() {
        rvAlarmList?.adapter = adapter
        srlAlarm?.let { srlAlarm ->
            val activity = this@SelectAlarmActivity
            srlAlarm.setOnRefreshListener {
                // Load-more is turned back on here because an empty page switches it off.
                srlAlarm.setEnableLoadMore(true)
                mCurrentVM.selectAlarmInfo(
                    activity,
                    mContext,
                    isFresh = true,
                    deviceId = deviceId
                )
            }
            srlAlarm.setOnLoadMoreListener {
                // The next page comes from getAlarm rather than selectAlarmInfo, still scoped to
                // deviceId.
                mCurrentVM.getAlarm(
                    activity,
                    mContext,
                    null,
                    null,
                    deviceId,
                    false
                )
            }
        }
    }

    private fun initAction() {
        deviceId = intent.getStringExtra("deviceId")
        // Without a device there is nothing to list, so the screen closes before any observer or
        // load is set up.
        if (TextUtils.isEmpty(deviceId)) {
            finish()
            return
        }
        val activity = this
        mCurrentVM.action.observe(this, DataObserver {

        })
        mCurrentVM.alarmInfos.observe(this, DataObserver {
            if (srlAlarm != null) {
                val smartRefreshLayout = srlAlarm as SmartRefreshLayout
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.finishLoadMore()
                // Only a non-null empty page ends paging; a null result leaves load-more enabled.
                if (it != null && it.isEmpty()) {
                    smartRefreshLayout.setEnableLoadMore(false)
                }
            }
            // Page 1 is a fresh load and replaces the adapter data, and the empty view is attached
            // only once. A later page appends its items.
            if (activity.mCurrentVM.page == 1) {
                adapter.setNewInstance(it as? MutableList<AlarmDetail>)
                if (!adapter.hasEmptyView()){
                    adapter.setEmptyView(R.layout.view_empty_or_error)
                }
            } else {
                if (it != null) {
                    adapter.addData(it)
                }
            }
        })
        if (srlAlarm !=null){
            // The first load goes through the refresh listener, so that listener must already be
            // registered.
            srlAlarm!!.autoRefresh(0)
        }
    }

    override fun initData() {
        initAction()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
