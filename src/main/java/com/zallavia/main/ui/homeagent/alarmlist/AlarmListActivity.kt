/*
 * Shows a paged list of alarms together with a pie chart and per-level counts, under optional
 * level, station and device filters. The refresh layout's refresh listener requests both the level
 * statistics and the first page from AlarmListVm, and its load-more listener requests further
 * pages. Results come back through the view model's alarmInfos, levelInfos and action streams,
 * which initAction observes. The filter dialog writes the three filter fields and then triggers
 * the same reload. Tapping an alarm row opens its detail screen, and tapping its level icon starts
 * a repair order that reloads the list when it succeeds.
 */
package com.zallavia.main.ui.homeagent.alarmlist

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.daimajia.androidanimations.library.YoYo
import com.github.mikephil.charting.charts.PieChart
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.local.ui.main.fragment.alarm.module.AlarmVm
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.main.ui.home.alarm.AlarmBean
import com.zallavia.main.ui.home.alarm.AlarmDetailActivity
import com.zallavia.main.ui.home.alarm.PerData
import com.zallavia.main.ui.home.alarm.bean.AlarmDetail
import com.zallavia.main.ui.homeagent.alarmlist.dialog.AlarmListFilterDialog
import com.zallavia.main.ui.homeagent.alarmlist.module.AlarmListVm
import com.zallavia.main.ui.homeagent.monitor.adapter.AlarmAdapter
import com.zallavia.main.ui.homeagent.monitor.bean.DeviceInfo
import com.zallavia.main.ui.homeagent.ordermanager.createorder.CreateOrderActivity
import com.zallavia.main.ui.station.chart.ChartHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_REPAIR

/**
 * Keeps the active filter values in level, stationId and deviceId, which every statistics and list
 * request reads.
 */
class AlarmListActivity: AppVmActivity<AlarmListVm>() {
    val srlAlarm by lazy { findViewById<SmartRefreshLayout>(R.id.srlAlarm) }
    val rvAlarmList by lazy { findViewById<RecyclerView>(R.id.rvAlarmList) }
    private val llContent by lazy { findViewById<LinearLayout>(R.id.llContent) }
    private val tvAlarmTotalCount by lazy { findViewById<TextView>(R.id.tvAlarmTotalCount) }
    private val piechartAlarm by lazy { findViewById<PieChart>(R.id.piechartAlarm) }
    private val tvAlarmPiechartCount by lazy { findViewById<TextView>(R.id.tvAlarmPiechartCount) }
    private val tvAlarmImportant by lazy { findViewById<TextView>(R.id.tvAlarmImportant) }
    private val tvAlarmImportantProgress by lazy { findViewById<TextView>(R.id.tvAlarmImportantProgress) }
    private val tvAlarmSecondary by lazy { findViewById<TextView>(R.id.tvAlarmSecondary) }
    private val tvAlarmSecondaryProgress by lazy { findViewById<TextView>(R.id.tvAlarmSecondaryProgress) }
    private val tvAlarmPrompt by lazy { findViewById<TextView>(R.id.tvAlarmPrompt) }
    private val tvAlarmPromptProgress by lazy { findViewById<TextView>(R.id.tvAlarmPromptProgress) }
    /**
     * Assigned in initView, so onRightClick must not run before initView.
     */
    lateinit var filterDialog: AlarmListFilterDialog.Builder
    /**
     * A null filter value is passed to the view model unchanged, and the filter dialog can reset
     * any of the three filters to null.
     */
    var level: String? = null
    var stationId: String? = null
    var deviceId: String? = null
    /**
     * Two child views of each row are registered for clicks, and the listener below handles each
     * one differently.
     */
    val adapter: AlarmAdapter by lazy {
        val atAdapter = AlarmAdapter()
        atAdapter.addChildClickViewIds(R.id.ivLevel, R.id.llItem)
        atAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ivLevel -> {
                    // The new AlarmDetail carries only the event name, event code and creation
                    // time, and the DeviceInfo carries only the serial number.
                    val selectData: AlarmDetail = atAdapter.getItem(position)
                    var alarmDetail = AlarmDetail()
                    alarmDetail.eventName = selectData.eventName
                    alarmDetail.eventCode = selectData.eventCode
                    alarmDetail.createTime = selectData.createTime
                    var deviceInfo = DeviceInfo()
                    deviceInfo.run {
                        sn = selectData.sn
                    }

                    var intent = Intent(mContext, CreateOrderActivity::class.java).apply {
                        putExtra("type", ORDER_TYPE_REPAIR)
                        putExtra("alarm", alarmDetail as java.io.Serializable)
                        putExtra("device", deviceInfo)
                    }
                    // A RESULT_OK from the order screen calls autoRefresh(0), which runs the
                    // refresh listener and reloads the statistics and the first page.
                    startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                        override fun onActivityResult(resultCode: Int, data: Intent?) {
                            if(RESULT_OK == resultCode){
                                srlAlarm?.autoRefresh(0)
                            }
                        }
                    })
                }

                R.id.llItem -> {
                    //告警ID为空时，给出提示信息：数据不完整
                    val alarmId: String? = (adapter.data[position] as AlarmDetail).unsolvedEventLogId
                    // A row with no unresolved event log id cannot open a detail screen, so the
                    // tap only shows a toast.
                    if (alarmId == null) {
                        ToastUtils.showShort(getString(R.string.公共_数据不完整))
                        return@setOnItemChildClickListener
                    } else {
                        val data = adapter.data[position] as AlarmDetail

                        // The detail screen takes the alarm as a JSON string of AlarmBean, with
                        // the row's string eventLevel converted to a number.
                        val dataAlarmLevel = AlarmBean()
                        dataAlarmLevel.eventId = alarmId
                        dataAlarmLevel.eventLevel = NumberUtil.parseInt(data.eventLevel)
                        dataAlarmLevel.eventName = data.eventName
                        dataAlarmLevel.deviceTypeName = data.deviceTypeDesc
                        dataAlarmLevel.deviceType = data.deviceType
                        dataAlarmLevel.creatTime = data.createTime
                        dataAlarmLevel.sn = data.sn
                        dataAlarmLevel.eventCode = data.eventCode
                        dataAlarmLevel.stationName = data.stationName

                        val intent = Intent(mContext, AlarmDetailActivity::class.java).apply {
                            putExtra("alarmId", alarmId)
                            putExtra("alarmData", GsonUtils.toJson(dataAlarmLevel))
                            // Marks the alarm as current rather than historical for the detail
                            // screen.
                            putExtra("isHistory", false)
                        }
                        startActivity(intent)
                    }
                }
            }
        }
        atAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_alarm_list
    }

    override fun initView() {
        rvAlarmList?.adapter = adapter

        // Load-more is re-enabled here because an empty page disables it, and a fresh reload must
        // be able to page again.
        srlAlarm?.setOnRefreshListener { //刷新时重新开启加载更多
            srlAlarm?.setEnableLoadMore(true)
            mCurrentVM.alarmStatistics(this, mContext, this.level, this.stationId, this.deviceId)

            refreshData(true)
        }

        // Asks for the next page with isFresh false, so the view model keeps its page position.
        srlAlarm?.setOnLoadMoreListener {
            refreshData(false)
        }

        //筛选条件显示列表
        filterDialog =
            AlarmListFilterDialog.Builder(mContext, this)
                .setVm(mCurrentVM)
                .setListener(object : AlarmListFilterDialog.OnListener {
                    override fun onSelected(
                        dialog: BaseDialog?,
                        level1: String?,
                        stationId1: String?,
                        deviceId1: String?
                    ) {
                        // All three filters are replaced together, so a value cleared in the
                        // dialog also clears the filter here.
                        this@AlarmListActivity.level = level1
                        this@AlarmListActivity.stationId = stationId1
                        this@AlarmListActivity.deviceId = deviceId1

                        srlAlarm?.setEnableLoadMore(true)
                        mCurrentVM.alarmStatistics(lifecycleOwner, mContext, this@AlarmListActivity.level, this@AlarmListActivity.stationId, this@AlarmListActivity.deviceId)

                        // Uses the default isFresh value of true, so the list restarts from the
                        // first page with the new filters.
                        refreshData()
                    }
                })

        //加载中显示
        piechartAlarm?.setNoDataText("")
        ChartHelper.setPieChart(mContext, piechartAlarm)
    }

    /**
     * @param isFresh 刷新还是加载更多
     * */
    private fun refreshData(isFresh: Boolean = true) {
        // Sends the current filter values and the fresh-or-more flag, and the result arrives
        // through the alarmInfos observer.
        mCurrentVM.getAlarm(this, mContext, this.level, this.stationId, this.deviceId, isFresh)
    }

    private fun initAction(){
        mCurrentVM.action.observe(this, DataObserver {
            when (it.action) {
                "ACTION_GET_LIST_STATION_FAIL" -> {
                    // On a failed load, both the refresh and load-more indicators are stopped so
                    // neither keeps spinning.
                    srlAlarm?.let { refreshLayout ->
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore()
                    }

                    // The empty view is set only once and then reused by the adapter.
                    if (!adapter.hasEmptyView()) {
                        adapter.setEmptyView(R.layout.view_empty_or_error_offset_top)
                    }
                }
            }
        })

        //设备告警列表
        mCurrentVM.alarmInfos.observe(this, DataObserver { alarmBeans ->
            if (llContent != null && llContent.visibility == View.GONE) {
                // The content area stays hidden until the first list result and then fades in over
                // 500 ms.
                YoYo.with(AlphaAnimator()).duration(500).playOn(llContent)
                llContent.visibility = View.VISIBLE
            }

            srlAlarm?.let { refreshLayout ->
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()

                //设置无更多内容
                if (alarmBeans.isNullOrEmpty()){
                    refreshLayout.setEnableLoadMore(false)
                }
            }

            // The view model's page decides the mode: page 1 replaces the list, and any later page
            // appends to it. A null result on a later page leaves the list unchanged.
            if (mCurrentVM.page == 1) {
                adapter.setNewInstance(alarmBeans as? MutableList<AlarmDetail>)
                if (!adapter.hasEmptyView()) {
                    adapter.setEmptyView(R.layout.view_empty_or_error_offset_top)
                }
            } else {
                if (alarmBeans != null) {
                    adapter.addData(alarmBeans as MutableList<AlarmDetail>)
                }
            }
        })

        //饼图：告警数量
        mCurrentVM.levelInfos.observe(this, DataObserver {alarmLevelBeans ->
            val perDataList = ArrayList<PerData>()
            var importantN = 0
            var secondaryN = 0
            var promptN = 0

            // The total adds up every level entry, including levels other than 1 to 3, and a null
            // count is taken as 0. For example, counts 3, null and 5 give 8.
            var countAllAlarm = 0
            if (alarmLevelBeans != null) {
                for (alarmBeanLevel in alarmLevelBeans) {
                    countAllAlarm += (alarmBeanLevel.count ?: 0)
                }
            }

            val sbText = "$countAllAlarm${getString(R.string.条)}"
            val sbTextWidth = sbText.length
            val sbModel = SpannableStringBuilder(sbText)
            val proportionSmall = RelativeSizeSpan(0.5f)
            sbModel.setSpan(
                proportionSmall,
                countAllAlarm.toString().length,
                sbTextWidth,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )

            tvAlarmPiechartCount?.text = countAllAlarm.toString()

            if (alarmLevelBeans != null) {
                for (alarmBeanLevel in alarmLevelBeans) {
                    val dotColor: Int
                    var strCount = ""
                    // Levels "1", "2" and "3" fill the important, secondary and prompt labels in
                    // that order, and each gets its own slice colour. A level with a count of zero
                    // keeps its label but adds no slice, and any other level code is ignored here.
                    when (alarmBeanLevel.levelCode) {
                        "1" -> {
                            tvAlarmImportant?.text = alarmBeanLevel.count.toString()
                            importantN = alarmBeanLevel.count ?: 0

                            if ((alarmBeanLevel.count ?: 0) > 0) {
                                dotColor = ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_sub_color_red_f46262)
                                strCount = alarmBeanLevel.count.toString()

                                // The count is known to be above zero at this point, so the
                                // non-null assertion holds.
                                perDataList.add(PerData(alarmBeanLevel.count!!.toFloat(), strCount, dotColor, PointUIType.YX_ALARM_INSIDE))
                            }
                        }
                        "2" -> {
                            tvAlarmSecondary?.text = alarmBeanLevel.count.toString()
                            secondaryN = alarmBeanLevel.count ?: 0

                            if ((alarmBeanLevel.count ?: 0) > 0) {
                                dotColor = ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_sub_color_yellow_f4d264)
                                strCount = alarmBeanLevel.count.toString()

                                perDataList.add(PerData(alarmBeanLevel.count!!.toFloat(), strCount, dotColor, PointUIType.YX_ALARM_INSIDE))
                            }
                        }
                        "3" -> {
                            tvAlarmPrompt?.text = alarmBeanLevel.count.toString()
                            promptN = alarmBeanLevel.count ?: 0

                            if ((alarmBeanLevel.count ?: 0) > 0) {
                                dotColor = ContextCompat.getColor(ActivityUtils.getTopActivity(), R.color.kh_primary_color_blue_40a4d6)
                                strCount = alarmBeanLevel.count.toString()

                                perDataList.add(PerData(alarmBeanLevel.count!!.toFloat(), strCount, dotColor, PointUIType.YX_ALARM_INSIDE))
                            }
                        }
                    }
                }
            }

            // The three counts are passed in a fixed order, so indexes 0, 1 and 2 of the result
            // match important, secondary and prompt.
            val arrPercentage = NumberUtil.getPercentValue(intArrayOf(importantN, secondaryN, promptN))
            // Each share is formatted with a scale of 1 and then given a percent sign.
            tvAlarmImportantProgress?.text = NumberUtil.parseDoubleScale(arrPercentage[0].toString(), 1, false) + "%"
            tvAlarmSecondaryProgress?.text = NumberUtil.parseDoubleScale(arrPercentage[1].toString(), 1, false) + "%"
            tvAlarmPromptProgress?.text = NumberUtil.parseDoubleScale(arrPercentage[2].toString(), 1, false) + "%"

            //清除饼图旧数据
            if (piechartAlarm?.data != null) {
                piechartAlarm?.clearValues()
            }
            // Both selection callbacks are empty, so tapping a slice has no effect on this screen.
            mCurrentVM.setPieChart(mContext, piechartAlarm, perDataList, false, object :
                AlarmVm.OnPieSelectListener {
                override fun onPieSelect(levelCode: String?) {
                }

                override fun onPieSelectNoSelect() {
                }
            })
        })

        // 重要：自动访问刷新
        srlAlarm?.autoRefresh(0)
    }

    override fun initData() {
        initAction()
    }

    /**
     * The title bar's right button opens the filter dialog built in initView.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        filterDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
