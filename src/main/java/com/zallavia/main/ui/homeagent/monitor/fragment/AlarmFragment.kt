/*
 * Shows the monitor alarm list with a pie chart and per-level counts, and loads both through
 * AlarmVm. initView wires the views, the pull-to-refresh and load-more callbacks, and the filter
 * dialog. initData registers observers on the view model, then starts a refresh that sends the
 * shared level, stationId and deviceId filter fields to alarmStatistics and getAlarm. The list
 * observer replaces the adapter data on page 1 and appends on later pages. The level observer
 * fills three level counters, their percentages and the pie slices. Tapping an item opens a repair
 * order or the alarm detail screen.
 */
package com.zallavia.main.ui.homeagent.monitor.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.charts.PieChart
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.base.widget.MyTitleBar
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.main.ui.home.alarm.AlarmDetailActivity
import com.zallavia.main.ui.home.alarm.PerData
import com.zallavia.main.ui.home.alarm.bean.AlarmDetail
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.homeagent.monitor.adapter.AlarmAdapterNew
import com.zallavia.main.ui.homeagent.monitor.bean.AlarmBean
import com.zallavia.main.ui.homeagent.monitor.bean.DeviceInfo
import com.zallavia.main.ui.homeagent.monitor.bean.LevelBean
import com.zallavia.main.ui.homeagent.monitor.dialog.AlarmFilterDialog
import com.zallavia.main.ui.homeagent.monitor.module.AlarmVm
import com.zallavia.main.ui.homeagent.ordermanager.createorder.CreateOrderActivity
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.Serializable
import com.zallavia.main.ui.homeagent.ordermanager.mycreateorder.api.ORDER_TYPE_REPAIR

class AlarmFragment : AppVmFragment<AlarmVm>() {

    companion object {
        /**
         * Stores fromPush in the arguments bundle so initView can read it back. When true, the
         * title bar is shown and the content background is set; when false, the title bar is
         * hidden.
         */
        fun newInstance(fromPush: Boolean = false): AlarmFragment {
            val fragment = AlarmFragment()
            val bundle = Bundle()
            bundle.putBoolean("fromPush", fromPush)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * View lookups are lazy and go through the nullable mView. If one is first read while mView is
     * still null, that null is cached for the life of the fragment, because a lazy value is
     * computed only once.
     */
    val srlAlarm by lazy { mView?.findViewById<SmartRefreshLayout>(R.id.srlAlarm) }

    val rvAlarmList by lazy { mView?.findViewById<RecyclerView>(R.id.rvAlarmList) }

    private val tvAlarmTotalCount by lazy { mView?.findViewById<TextView>(R.id.tvAlarmTotalCount) }

    private val piechartAlarm by lazy { mView?.findViewById<PieChart>(R.id.piechartAlarm) }
    private val tvAlarmPiechartCount by lazy { mView?.findViewById<TextView>(R.id.tvAlarmPiechartCount) }

    private val tvAlarmImportant by lazy { mView?.findViewById<TextView>(R.id.tvAlarmImportant) }
    private val tvAlarmImportantProgress by lazy { mView?.findViewById<TextView>(R.id.tvAlarmImportantProgress) }

    private val tvAlarmSecondary by lazy { mView?.findViewById<TextView>(R.id.tvAlarmSecondary) }
    private val tvAlarmSecondaryProgress by lazy { mView?.findViewById<TextView>(R.id.tvAlarmSecondaryProgress) }

    private val tvAlarmPrompt by lazy { mView?.findViewById<TextView>(R.id.tvAlarmPrompt) }
    private val tvAlarmPromptProgress by lazy { mView?.findViewById<TextView>(R.id.tvAlarmPromptProgress) }

    private val tbTitle by lazy { mView?.findViewById<MyTitleBar>(R.id.tb_alarm_bar) }
    private val clContent by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_content) }

    val ivFilter by lazy { mView?.findViewById<ImageView>(R.id.ivFilter) }

    /**
     * Built at the end of initView. The ivFilter click handler that shows it is registered
     * earlier, but it only runs on a user tap, so the builder is assigned by then.
     */
    lateinit var filterDialog: AlarmFilterDialog.Builder

    var fromPush = false

    /**
     * The current filter. All three start as null and are passed unchanged to both view-model
     * calls. Only the filter dialog's onSelected replaces them, and it replaces all three
     * together.
     */
    var level: String? = null
    var stationId: String? = null
    private var deviceId: String? = null

    fun getDeviceId(): String? {
        return deviceId
    }

    fun setDeviceId(deviceId: String?) {
        this.deviceId = deviceId
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_home_monitor_alarm
    }

    override fun initView() {
        // A missing bundle or a missing key both leave fromPush false.
        fromPush = arguments?.getBoolean("fromPush") ?: false
        if (fromPush) {
            clContent?.background = context?.resources?.getDrawable(R.drawable.bg_qian)
            tbTitle?.visibility = View.VISIBLE
        } else{
            tbTitle?.visibility = View.GONE
        }
        ClickUtil.applySingleDebouncing(ivFilter) {
            filterDialog.show()
        }
        rvAlarmList?.adapter = adapter

        // Load-more is re-enabled first because an empty page may have turned it off. Statistics
        // and the first page of the list are then reloaded with the current filter.
        srlAlarm?.setOnRefreshListener {
            srlAlarm?.setEnableLoadMore(true)
            mCurrentVM.alarmStatistics(this,mContext,level,stationId,deviceId)
            refreshData()
        }

        // Passing false asks the view model for the next page. The page number is kept in the view
        // model, which the list observer checks through mCurrentVM.page.
        srlAlarm?.setOnLoadMoreListener {
            refreshData(false)
        }

        // The dialog gets the same view model, so its selections and the list share one data
        // source.
        filterDialog = AlarmFilterDialog.Builder(requireContext(), lifecycleOwner).setVm(mCurrentVM)
            .setListener(
                object : AlarmFilterDialog.OnListener {

                    // A selection overwrites all three filter fields. It then reloads the
                    // statistics and restarts the list from the first page, so earlier pages from
                    // the old filter are replaced rather than appended to.
                    override fun onSelected(
                        dialog: BaseDialog?,
                        lev: String,
                        stationId: String,
                        deviceId: String
                    ) {
                        srlAlarm?.setEnableLoadMore(true)
                        level = lev
                        // The parameters shadow the fragment fields, so the qualified this is
                        // needed to write to the fields.
                        this@AlarmFragment.stationId = stationId
                        this@AlarmFragment.deviceId = deviceId
                        mCurrentVM.alarmStatistics(lifecycleOwner,mContext,level,this@AlarmFragment.stationId,this@AlarmFragment.deviceId)
                        refreshData()
                    }
                })
        piechartAlarm?.setNoDataText("")
        ChartHelper.setPieChart(mContext, piechartAlarm)
    }

    override fun onLeftClick(view: View) {
        super.onLeftClick(view)
        activity?.finish()
    }

    /**
     * Created on first access, which is the adapter assignment in initView. The child views must
     * be registered through addChildClickViewIds, or the child click listener below never fires
     * for ivLevel or llItem.
     */
    val adapter by lazy {
        AlarmAdapterNew().apply {
            addChildClickViewIds(R.id.ivLevel, R.id.llItem)
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.ivLevel -> {
                        // The level icon starts a repair order. The event name, code and time are
                        // copied into an AlarmDetail, and the serial number into a DeviceInfo,
                        // which CreateOrderActivity receives as extras.
                        val item = getItem(position)
                        val alarmDetail = AlarmDetail().apply {
                            this.eventName = item.eventName
                            this.eventCode = item.eventCode
                            this.createTime = item.createTime
                        }
                        val deviceInfo = DeviceInfo().apply {
                            sn = item.sn
                        }
                        val intent = Intent(mContext, CreateOrderActivity::class.java)
                        intent.putExtra("type", ORDER_TYPE_REPAIR)
                        intent.putExtra("alarm", alarmDetail as Serializable)
                        intent.putExtra("device", deviceInfo)
                        startActivityForResult(intent, object : BaseActivity.OnActivityCallback {

                            override fun onActivityResult(resultCode: Int, data: Intent?) {
                                if (resultCode == Activity.RESULT_OK) {
                                    // On RESULT_OK, autoRefresh(0) fires the refresh listener at
                                    // once, which reloads both the statistics and the first page.
                                    // Other result codes leave the list as it is.
                                    srlAlarm?.autoRefresh(0)
                                }
                            }
                        })
                    }
                    R.id.llItem -> {
                        // Opening the detail screen needs unsolvedEventLogId. If it is null, a
                        // toast is shown and the handler returns without navigating.
                        val alarmId = data[position].unsolvedEventLogId
                        if (alarmId == null) {
                            ToastUtils.showShort(getString(R.string.公共_数据不完整))
                            return@setOnItemChildClickListener
                        }

                        val item = data[position]
                        // Converts the row into the home.alarm AlarmBean type and passes it as
                        // JSON. The string eventLevel is parsed with NumberUtil.parseInt, and
                        // deviceTypeDesc becomes deviceTypeName. isHistory false marks the alarm
                        // as unsolved.
                        val temp = com.zallavia.main.ui.home.alarm.AlarmBean().apply {
                            this.eventId = alarmId
                            this.eventLevel = NumberUtil.parseInt(item.eventLevel)
                            this.eventName = item.eventName
                            this.deviceTypeName = item.deviceTypeDesc
                            this.deviceType = item.deviceType
                            this.creatTime = item.createTime
                            this.sn = item.sn
                            this.eventCode = item.eventCode
                            this.stationName = item.stationName
                        }

                        val intent = Intent(requireContext(), AlarmDetailActivity::class.java)
                        intent.putExtra("alarmId", alarmId)
                        intent.putExtra("alarmData", GsonUtils.toJson(temp))
                        intent.putExtra("isHistory", false)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * isFresh true requests the first page and re-enables load-more. The load-more path passes
     * false and leaves load-more as it is.
     */
    private fun refreshData(isFresh: Boolean = true) {
        if (isFresh) {
            srlAlarm?.setEnableLoadMore(true)
        }
        mCurrentVM.getAlarm(this, mContext, level, stationId, deviceId, isFresh)
    }

    override fun initData() {
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM.action.observe(this, DataObserver<HomeAgentAction> {
            // Only this action is handled. Both indicators are stopped so neither keeps spinning,
            // and the empty or error layout is attached only if none is set yet.
            if (it.action == "ACTION_GET_LIST_STATION_FAIL") {
                srlAlarm?.run {
                    finishRefresh()
                    finishLoadMore()
                }
                if (!adapter.hasEmptyView()) {
                    adapter.setEmptyView(R.layout.view_empty_or_error)
                }
            }
        })

        mCurrentVM.alarmInfos.observe(this, DataObserver<List<AlarmBean>?> {
            //刷新接口调用完成
            srlAlarm?.run {
                finishRefresh()
                finishLoadMore()
                // An empty page turns off load-more until the next refresh or filter selection
                // turns it back on. A null result stops the indicators but leaves load-more
                // enabled.
                if (it?.isEmpty() == true) {
                    srlAlarm?.setEnableLoadMore(false)
                }
            }

            // Page 1 replaces the adapter contents, and later pages are appended. A null result on
            // page 1 clears the list and shows the empty view, while a null result on a later page
            // is ignored.
            if (mCurrentVM.page == 1) {
                adapter.setNewInstance(it as? MutableList<AlarmBean>)
                if (!adapter.hasEmptyView()) {
                    adapter.setEmptyView(R.layout.view_empty_or_error)
                }
            } else {
                if (it != null) {
                    adapter.addData(it as MutableList<AlarmBean>)
                }
            }
        })

        mCurrentVM.levelInfos.observe(this, DataObserver<List<LevelBean>?> {
            val list: MutableList<PerData> = ArrayList()
            // Adds up every non-null count. For example, counts 5, 3 and null give a total of 8.
            var total = 0
            it?.forEach { levelBean ->
                levelBean.count?.let { count ->
                    total += count
                }
            }
            // The spannable builder shrinks the unit suffix to half size, but the text view at the
            // next step is set to the plain number only.
            val tempStr = total.toString() + getString(R.string.条)
            val builder = SpannableStringBuilder(tempStr)
            builder.setSpan(
                RelativeSizeSpan(0.5f),
                total.toString().length,
                tempStr.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            tvAlarmPiechartCount?.text = total.toString()

            //统计告警等级 1、2、3 各自的数量
            var yjCo = 0
            var zyCo = 0
            var alarmCo = 0
            it?.forEach { levelBean ->
                when (levelBean.levelCode) {
                    "1" -> {
                        yjCo = levelBean?.count ?: 0
                    }
                    "2" -> {
                        zyCo = levelBean?.count ?: 0
                    }
                    "3" -> {
                        alarmCo = levelBean?.count ?: 0
                    }
                }
            }
            // The three counts go in a fixed order, so values[0], values[1] and values[2] belong
            // to levels 1, 2 and 3 in the loop below.
            val values = NumberUtil.getPercentValue(intArrayOf(yjCo, zyCo, alarmCo))

            it?.forEach { levelBean ->
                when (levelBean.levelCode) {
                    "1" -> {
                        // The percentage for level 1 is formatted with scale 1 and shown with a
                        // percent sign next to the raw count.
                        val valStr = NumberUtil.parseDoubleScale(values[0].toString(), 1, false)
                        tvAlarmImportant?.text = levelBean.count.toString()
                        tvAlarmImportantProgress?.text = "$valStr%"
                        // Only positive counts become pie slices, so a level with zero alarms
                        // takes no slice. Each slice uses the count as both its value and its
                        // label, coloured red, yellow or blue for levels 1, 2 or 3.
                        levelBean.count?.let { count ->
                            if (count > 0) {
                                list.add(
                                    PerData(
                                        levelBean.count!!.toFloat(),
                                        levelBean.count.toString(),
                                        ContextCompat.getColor(
                                            ActivityUtils.getTopActivity(),
                                            R.color.kh_sub_color_red_f46262
                                        ),
                                        PointUIType.YX_ALARM_INSIDE
                                    )
                                )
                            }
                        }
                    }
                    "2" -> {
                        // Level 2 uses the second percentage and the yellow slice colour.
                        val valStr = NumberUtil.parseDoubleScale(values[1].toString(), 1, false)
                        tvAlarmSecondary?.text = levelBean.count.toString()
                        tvAlarmSecondaryProgress?.text = "$valStr%"
                        levelBean.count?.let { count ->
                            if (count > 0) {
                                list.add(
                                    PerData(
                                        levelBean.count!!.toFloat(),
                                        levelBean.count.toString(),
                                        ContextCompat.getColor(
                                            ActivityUtils.getTopActivity(),
                                            R.color.kh_sub_color_yellow_f4d264
                                        ),
                                        PointUIType.YX_ALARM_INSIDE
                                    )
                                )
                            }
                        }
                    }
                    "3" -> {
                        // Level 3 uses the third percentage and the blue slice colour.
                        val valStr = NumberUtil.parseDoubleScale(values[2].toString(), 1, false)
                        tvAlarmPrompt?.text = levelBean.count.toString()
                        tvAlarmPromptProgress?.text = "$valStr%"
                        levelBean.count?.let { count ->
                            if (count > 0) {
                                list.add(
                                    PerData(
                                        levelBean.count!!.toFloat(),
                                        levelBean.count.toString(),
                                        ContextCompat.getColor(
                                            ActivityUtils.getTopActivity(),
                                            R.color.kh_primary_color_blue_40a4d6
                                        ),
                                        PointUIType.YX_ALARM_INSIDE
                                    )
                                )
                            }
                        }
                    }
                }
            }

            // Old values are cleared only when the chart already has data, so each statistics
            // result redraws the chart from an empty state.
            if (piechartAlarm?.data != null) {
                piechartAlarm?.clearValues()
            }
            // The slices from the loop are handed to the view model, which draws them on the
            // chart.
            mCurrentVM.setPieChart(
                mContext,
                piechartAlarm,
                list,
                false,
                object : com.zallavia.local.ui.main.fragment.alarm.module.AlarmVm.OnPieSelectListener {
                    override fun onPieSelect(level: String?) {
                    }

                    override fun onPieSelectNoSelect() {
                    }
                })
        })
        // Runs after every observer is registered. autoRefresh(0) fires the refresh listener, so
        // the first statistics and list results reach the observers above.
        srlAlarm?.autoRefresh(0)
    }

}
