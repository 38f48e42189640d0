package com.zallavia.local.ui.main.fragment.alarm

import com.hjq.demo.app.vm.vm.DataObserver

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.daimajia.androidanimations.library.YoYo
import com.github.mikephil.charting.charts.PieChart
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.base.keyevent.bean.ServiceEventBean
import com.zallavia.local.ui.main.LocalMainActivity
import com.zallavia.local.ui.main.fragment.alarm.adapter.AlarmAdapter
import com.zallavia.local.ui.main.fragment.alarm.module.AlarmVm
import com.zallavia.local.ui.main.fragment.monitor.module.MonitorAction
import com.zallavia.local.util.ModelUtil
import com.zallavia.local.util.analysis.CollectDataUtil
import com.zallavia.local.util.device.SubDeviceUtil
import com.zallavia.local.util.password.SendPermissionPassword
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.YXPointBean
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class AlarmFragment : LocalVmFragment<AlarmVm>() {
    var vlPiechart: ConstraintLayout? = null
    var rlImportant: ConstraintLayout? = null
    var rlCommon: ConstraintLayout? = null
    var pieChart: PieChart? = null
    var tvTitle: TextView? = null
    var vEmpty: View? = null
    var llContent: LinearLayout? = null
    var tvExit: TextView? = null
    var tvImportant: TextView? = null
    var tvCommon: TextView? = null
    var tvImportantProgress: TextView? = null
    var tvCommonProgress: TextView? = null
    var tvTotalCount: TextView? = null

    lateinit var adapter: AlarmAdapter
    var refreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    var exitDialog: BaseDialog? = null
    var filterLevel = ""

    companion object {
        private const val KEY_SHOW_EXIT = "show_exit"
        fun newInstance(isShowExit: Boolean = false): AlarmFragment {
            val fragment = AlarmFragment()
            val bundle = Bundle()
            bundle.putBoolean(KEY_SHOW_EXIT, isShowExit)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_local_alarm
    }

    override fun initView() {
        mView?.findViewById<LinearLayout>(R.id.llHead)?.let {
            BarUtils.addMarginTopEqualStatusBarHeight(it)
        }
        refreshLayout = mView?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        vlPiechart = mView?.findViewById<ConstraintLayout>(R.id.vlPiechart)
        recyclerView = mView?.findViewById<RecyclerView>(R.id.recyclerView)
        tvTitle = mView?.findViewById<TextView>(R.id.tvTitle)
        tvExit = mView?.findViewById<TextView>(R.id.tvExit)
        pieChart=mView?.findViewById<PieChart>(R.id.piechartAlarm)
        rlImportant=mView?.findViewById<ConstraintLayout>(R.id.rlImportant)
        rlCommon=mView?.findViewById<ConstraintLayout>(R.id.rlCommon)
        tvImportant=mView?.findViewById<TextView>(R.id.tvImportant)
        tvImportantProgress=mView?.findViewById<TextView>(R.id.tvImportantProgress)
        tvCommon=mView?.findViewById<TextView>(R.id.tvCommon)
        tvCommonProgress=mView?.findViewById<TextView>(R.id.tvCommonProgress)
        tvTotalCount=mView?.findViewById<TextView>(R.id.tvTotalCount)
        vEmpty=mView?.findViewById<View>(R.id.vEmpty)
        llContent=mView?.findViewById<LinearLayout>(R.id.llContent)

        adapter = AlarmAdapter(mContext)
        recyclerView?.adapter = adapter
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshListener {
            mCurrentVM.requestAlarmData()
        }

        ClickUtil.applySingleDebouncing(tvExit) {
            showExitDialog()
        }

        pieChart?.setNoDataText("")
        ChartHelper.setPieChart(mContext, pieChart)
    }

    override fun initData() {
        val isShowExit = getBoolean(KEY_SHOW_EXIT)
        tvExit?.visibility = if (isShowExit) View.VISIBLE else View.GONE
        mCurrentVM.keys.observe(this, DataObserver {
            // Ends the pull-to-refresh animation whenever keys arrive, including an empty result,
            // so the spinner never stays stuck.
            refreshLayout?.finishRefresh(100)
            if (it.isEmpty()) {
                vEmpty?.visibility = View.VISIBLE
            } else {
                vEmpty?.visibility = View.GONE
                llContent?.let { content ->
                    if (content.visibility == View.GONE) {
                        YoYo.with(AlphaAnimator()).duration(500)
                            .playOn(llContent)
                        content.visibility = View.VISIBLE
                    }
                }
            }
            // Reapplies the current pie filter to the new keys, so a slice chosen earlier stays in
            // effect after a refresh.
            refreshData(filterLevel)
        })

        mCurrentVM.alarmCount.observe(this, DataObserver {
            // Converts the two counts into percentages of their sum, e.g. 3 important and 1 common
            // gives 75.0% and 25.0%.
            val perents = NumberUtil.getPercentValue(
                intArrayOf(it.importantCount, it.commonCount)
            )
            tvImportant?.text = it.importantCount.toString() + ""
            tvCommon?.text = it.commonCount.toString() + ""
            tvImportantProgress?.text = NumberUtil.parseDoubleScale(
                perents[0].toString(),
                1, false
            ) + "%"
            tvCommonProgress?.text = NumberUtil.parseDoubleScale(
                perents[1].toString(),
                1, false
            ) + "%"
            tvTotalCount?.text = it.totalCount.toString()
            // The chart area is hidden when there are no alarms at all, e.g. a total of 0.
            vlPiechart?.visibility=if(it.totalCount<=0)View.GONE else View.VISIBLE
            // Old entries are cleared before the chart is rebuilt from the new counts, so slices
            // from the previous result do not linger.
            if (pieChart?.getData() != null) pieChart?.clearValues()
            mCurrentVM.setPieChart(mContext, pieChart, it.charts, false, object : AlarmVm.OnPieSelectListener {
                override fun onPieSelect(level: String?) {
                    // A null level is stored as an empty string, which refreshData treats as "no
                    // filter".
                    filterLevel = level?:""
                    refreshData(filterLevel)
                }

                override fun onPieSelectNoSelect() {
                    filterLevel = ""
                    refreshData(filterLevel)
                }
            })
        })

        mCurrentVM.action.observe(this, DataObserver {
            if (it.action == MonitorAction.NOTIFY_ADAPTER) {
                adapter.notifyDataSetChanged()
            }
        })
        // Triggers the first load after a short delay, which runs the refresh listener and so
        // requestAlarmData.
        refreshLayout?.autoRefresh(300)
    }

    /**
     * Rebuilds the adapter list from the current keys on every call, so it must run again whenever
     * either the keys or the pie selection change. Does nothing until the keys have a value.
     */
    private fun refreshData(filterLevel:String?){
        val value = mCurrentVM.keys.value
        if(value!=null) {
            val listData = ArrayList<PointBean>()
            for (bean in value) {
                if(TextUtils.isEmpty(filterLevel)){
                    listData.add(bean)
                }else{
                    // A non-empty filter keeps only YXPointBean entries whose group equals the
                    // selected pie level; every other point type is dropped while a filter is
                    // active.
                    if(bean is YXPointBean && filterLevel == bean.group){
                        listData.add(bean)
                    }
                }
            }
            adapter.setData(listData)
        }
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        // Events that arrive before initView has run are ignored, because refreshLayout is still
        // null then.
        if (refreshLayout == null) return
        event.keyEvent?.forEach { keyEvent ->
            if ("point_info" == keyEvent.type) {
                // A payload of any other type becomes null here instead of throwing, and null is
                // what gets passed on.
                val pointBeans = keyEvent.data as? MutableList<PointBean>
                mCurrentVM.dealPointInfo(pointBeans)
            }
        }
    }

    override fun onActivityResume() {
        super.onActivityResume()
        Timber.tag("Test").d("准备更新列表:onActivityResume:AlarmFragment")
        refreshChangeData()
    }

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        // The first resume is skipped because initData already starts a refresh through
        // autoRefresh.
        if (!first) {
            Timber.tag("Test").d("准备更新列表:onFragmentResume:AlarmFragment")
            refreshChangeData()
        }
    }

    private fun refreshChangeData() {
        // Defers the request by 300 ms and ties it to the recycler view, so it only runs once that
        // view is attached.
        recyclerView?.postDelayed({ mCurrentVM.requestAlarmData(false) }, 300)
    }

    fun refreshAlarm(sendQueue: Boolean = true) {
        mCurrentVM?.let {
            it.refreshKeys(true)
        }
    }

    private fun showExitDialog() {
        // Pressing again while the dialog is open does nothing; the dialog is built once and then
        // reused.
        if (exitDialog?.isShowing == true) {
            return
        }
        if (exitDialog == null) {
            exitDialog = MessageDialog.Builder(mContext)
                .setTitle(R.string.公共_温馨提示)
                .setMessage(getString(R.string.确认退出) + "?")
                // 确定按钮文本
                .setConfirm(R.string.弹窗_确定)
                .setCancel(R.string.弹窗_取消)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setListener(object : MessageDialog.OnListener {

                    override fun onConfirm(dialog: BaseDialog?) {
                        exitLocalLogin()
                        // Closes this screen, then the main local activity, after the exit steps
                        // have been dispatched.
                        finish()
                        ActivityUtils.finishActivity(LocalMainActivity::class.java)
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                })
                .create()
        }
        exitDialog?.show()
    }

    /**
     * Leaving a sub-device or a slave machine goes back to the saved main protocol and does not
     * post a logout. Only leaving the top level sends login_exit.
     */
    private fun exitLocalLogin() {
        if (SubDeviceUtil.enterSubDevice) {
            // The flag is cleared before the protocol is restored, so a null saved protocol still
            // ends sub-device mode.
            SubDeviceUtil.enterSubDevice = false
            if (SubDeviceUtil.mainProtocolContent != null) {
                ProtocolUtil.saveProtocolInfo(SubDeviceUtil.mainProtocolContent!!)
                val protocolBlockPointAll = ProtocolUtil.protocolBlockPointAll
                // Polling and the permission password are restarted only when the restored
                // protocol has block points.
                if (protocolBlockPointAll.isNotEmpty()) {
                    CollectDataUtil.addPollQueueData(protocolBlockPointAll)
                    SendPermissionPassword.startSendPermissionPassword()
                }
            }
            return
        }
        if (SubDeviceUtil.enterSlaveMachine) {
            SubDeviceUtil.enterSlaveMachine = false
            if (SubDeviceUtil.mainFrameProtocolContent != null) {
                ProtocolUtil.saveProtocolInfo(SubDeviceUtil.mainFrameProtocolContent!!)
                val protocolBlockPointAll = ProtocolUtil.protocolBlockPointAll
                if (protocolBlockPointAll.isNotEmpty()) {
                    CollectDataUtil.addPollQueueData(protocolBlockPointAll)
                    SendPermissionPassword.startSendPermissionPassword()
                }
            }
            return
        }
        // Posts login_exit wrapped in an event for the current model, for whichever EventBus
        // subscriber handles logout.
        EventBus.getDefault().post(
            ServiceEventBean(
                ModelUtil.getModel(), arrayOf(ServiceEventBean("login_exit"))
            )
        )
    }
}
