/*
 * Shows the result of the inefficient-unit diagnosis as a combined bar and line chart plus a
 * per-date list, and polls the view model while the analysis is still running. initView prepares
 * the chart and the list, and initData asks the view model for the analysis and then subscribes to
 * its action stream, where each outcome arrives as a HomeAgentAction keyed by a string. A success
 * fills the chart and the adapter from the same per-date list. An in-progress action starts a
 * Timer that repeats the request until a success, failure or other result calls stopTimer.
 * Failures and empty results offer a re-analysis that leads back to InefficiencyAnalysisActivity.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ViewUtils
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.model.InefficiencyAnalysisVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.GetInefficiencyAnalysisResultBean
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.station.bean.ChartDataBean
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zhy.view.flowlayout.FlowLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * 描述: 低效机组诊断详情列表
 */
class InefficiencyAnalysisDetailListActivity : AppVmActivity<InefficiencyAnalysisVm>() {

    val chart by lazy { findViewById<CombinedChart>(R.id.cc_chart) }
    val rvList by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    val llChartLegend by lazy { findViewById<FlowLayout>(R.id.ll_chart_legend) }
    val tvReanalysis by lazy { findViewById<AppCompatTextView>(R.id.tv_reanalysis) }
    val mAdapter by lazy { InefficiencyAnalysisDetailListAdapter() }
    /**
     * Countdown of polling ticks left. startTimer resets it to Integer.MAX_VALUE and the Timer
     * thread decrements it, so the timer stops itself only after that many ticks and in practice
     * runs until stopTimer or onDestroy.
     */
    var mCurrentTime = Integer.MAX_VALUE

    override fun getLayoutId(): Int {
        return R.layout.activity_agent_inefficiency_analysis_detail_list
    }
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Also finishes InefficiencyAnalysisActivity if it is in the stack, so going back leaves
        // the whole diagnosis flow instead of returning to the start screen.
        ActivityUtils.finishActivity(InefficiencyAnalysisActivity::class.java)
        super.onBackPressed()
    }

    override fun onLeftClick(view: View) {
        // Same as onBackPressed: the toolbar back button closes InefficiencyAnalysisActivity as
        // well before this screen.
        ActivityUtils.finishActivity(InefficiencyAnalysisActivity::class.java)
        super.onLeftClick(view)
    }

    override fun initView() {
        // Styles the chart once before any data exists; dealWithChart later only supplies the
        // series.
        ChartHelper.loadCombinedChart(getContext(), chart!!)
        rvList?.adapter = mAdapter
        rvList?.layoutManager = LinearLayoutManager(getContext())
        // The header row labels the list columns by appending units to the translated titles. As
        // an adapter header it sits above item position 0.
        val headerView = ViewUtils.layoutId2View(R.layout.item_inefficiency_analysis_date_list_header)
        headerView.findViewById<AppCompatTextView>(R.id.tv_average_generation_note).text = getString(R.string.平均发电量) + "(kWh)"
        headerView.findViewById<AppCompatTextView>(R.id.tv_equivalent_hours_note).text = getString(R.string.平均满发小时) + "(h)"
        mAdapter.addHeaderView(headerView)
        initListener()
    }

    private fun initListener() {
        mAdapter.addChildClickViewIds(R.id.tv_deviation)
        // Debounced so that repeated taps do not start several re-analyses. readErrorResult runs
        // first, then InefficiencyAnalysisActivity is started only if it is not already in the
        // back stack, so finishing this screen leads back to it.
        ClickUtils.applySingleDebouncing(tvReanalysis) {
            mCurrentVM?.readErrorResult(getContext(),this)
            if (!ActivityUtils.isActivityExistsInStack(InefficiencyAnalysisActivity::class.java)) {
                startActivity(InefficiencyAnalysisActivity::class.java)
            }
            finish()
        }
        // A null item is ignored. Otherwise the tapped date's device list is serialized with Gson
        // and passed as a JSON string under the "data" extra.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val itemData = mAdapter.getItem(position) ?: return@setOnItemClickListener
            this.startActivity(Intent(getContext(), InefficiencyAnalysisDataDetailActivity::class.java).apply {
                putExtra("data", GsonUtils.toJson(itemData.deviceAnalysisSituation))
            })
        }
    }

    override fun initData() {
        // Requests the analysis first and then registers the observer that handles every reply.
        mCurrentVM?.getAnalysis(getContext(),this)
        initObserver()
    }

    private fun initObserver() {
        // Single dispatch point for the view model's outcomes, matched on action.action strings;
        // unknown names fall through and are ignored.
        mCurrentVM?.action?.observe(this, DataObserver<HomeAgentAction> { action ->
            when (action.action) {
                "ACTION_GET_ANALYSIS_FAIL" -> {
                    // A failure ends polling before asking the user. The dialog is not cancelable,
                    // so the only ways out are its two buttons. Both call readErrorResult and
                    // finish this screen, and confirm also reopens InefficiencyAnalysisActivity
                    // when it is not in the stack.
                    stopTimer()
                    MessageDialog.Builder(this)
                        .setTitle(getString(R.string.公共_温馨提示))
                        .setMessage(action.msg as? String)
                        // 取消
                        .setCancel(null)
                        // 确定
                        .setConfirm(getString(R.string.重新分析))
                        .setCancelable(false)
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                mCurrentVM?.readErrorResult(getContext(),this@InefficiencyAnalysisDetailListActivity)
                                if (!ActivityUtils.isActivityExistsInStack(InefficiencyAnalysisActivity::class.java)) {
                                    startActivity(InefficiencyAnalysisActivity::class.java)
                                }
                                finish()
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                                super.onCancel(dialog)
                                mCurrentVM?.readErrorResult(getContext(),this@InefficiencyAnalysisDetailListActivity)
                                finish()
                            }
                        })
                        .show()
                }
                "ACTION_GET_ANALYSIS_SUCCESS" -> {
                    stopTimer()
                    // For this action msg must be a GetInefficiencyAnalysisResultBean; any other
                    // type makes this cast throw.
                    val data = action.msg as GetInefficiencyAnalysisResultBean
                    // If dateAnalysisSituation is null or not an ArrayList, as? yields null, which
                    // is then treated like an empty list.
                    val analysisList = data.dateAnalysisSituation as? ArrayList<GetInefficiencyAnalysisResultBean.DateAnalysisSituation>
                    if (analysisList.isNullOrEmpty()) {
                        stopTimer()
                        MessageDialog.Builder(this)
                            .setTitle(getString(R.string.公共_温馨提示))
                            .setMessage(getString(R.string.健康诊断_诊断失败))
                            // 取消
                            .setCancel(null)
                            // 确定
                            .setConfirm(getString(R.string.重新分析))
                            .setCancelable(false)
                            .setListener(object : MessageDialog.OnListener {
                                override fun onConfirm(dialog: BaseDialog?) {
                                    mCurrentVM?.readErrorResult(getContext(),this@InefficiencyAnalysisDetailListActivity)
                                    if (!ActivityUtils.isActivityExistsInStack(InefficiencyAnalysisActivity::class.java)) {
                                        startActivity(InefficiencyAnalysisActivity::class.java)
                                    }
                                    finish()
                                }

                                override fun onCancel(dialog: BaseDialog?) {
                                    super.onCancel(dialog)
                                    mCurrentVM?.readErrorResult(getContext(),this@InefficiencyAnalysisDetailListActivity)
                                    finish()
                                }
                            })
                            .show()
                        // Leaves the chart and adapter untouched, so earlier content stays behind
                        // the dialog.
                        return@DataObserver
                    }
                    // Chart and list are built from the same list, so chart index i and adapter
                    // item i describe the same date.
                    dealWithChart(analysisList)
                    mAdapter.setNewInstance(analysisList)
                }
                "ACTION_GET_ANALYSIS_OTHER" -> {
                    stopTimer()
                    // Any other outcome sends the user to the analysis start screen without the
                    // back-stack check used by the dialog paths.
                    startActivity(InefficiencyAnalysisActivity::class.java)
                    finish()
                }
                "ACTION_GET_ANALYSIS_ING" -> {
                    // startTimer ignores repeats while a task exists, so in-progress replies to
                    // its own polling requests do not create extra timers.
                    startTimer()
                }
                "startWaiting" -> {
                    showDialog()
                }
                "stopWaiting" -> {
                    hideDialog()
                    // 延时再关闭残留的对话框
                    lifecycleScope.launch {
                        // The delayed dismiss runs in lifecycleScope, so it is cancelled if the
                        // activity is destroyed within the 3 s.
                        delay(3000)
                        getDialog()?.dismiss()
                    }
                    stopTimer()
                }
                "showToast" -> {
                    val message = action.msg as? String
                    ToastUtils.showShort(message)
                }
            }
        })
    }

    /**
     * Turns the per-date rows into three series on shared x positions: average generation and
     * average full-load hours as grouped bars, and abnormal device count as a line. It then
     * rebuilds the legend. Each entry carries a ChartDataBean holding the date, formatted value,
     * label and color as its data object.
     */
    private fun dealWithChart(dataSet: ArrayList<GetInefficiencyAnalysisResultBean.DateAnalysisSituation>) {
        val xList = ArrayList<String>()
        val list = ArrayList<BarEntry>()
        val list2 = ArrayList<BarEntry>()
        val groupList = ArrayList<ArrayList<BarEntry>>()
        val list4 = ArrayList<Entry>()
        dataSet.forEachIndexed { index, statisticsSituation ->
            val dateArray = statisticsSituation.date?.split("-")
            var dateText = statisticsSituation.date
            // Only a three-part dash-separated date is shortened to its day: a last part of "07"
            // parses to 7 and shows as "7". Any other form is shown unchanged, and a null date
            // becomes an empty label.
            if (dateArray != null && dateArray.size == 3) {
                dateText = NumberUtil.parseInt(dateArray[dateArray.size - 1]).toString()
            }
            xList.add(dateText ?: "")
            // The x position is the row index, so row 2 gives 2.0f in all three series, and its
            // bars and line point line up with xList[2].
            val position = NumberUtil.parseFloat(index.toString())
            val value = NumberUtil.parseFloat(statisticsSituation.averageElectric)
            list.add(BarEntry(position, value, ChartDataBean().apply {
                // The float sets the bar height, while the text is rounded to two decimals with
                // its unit appended. A null averageElectric is formatted from "0".
                val warning = NumberUtil.parseDoubleScale(statisticsSituation.averageElectric ?: "0", 2) + "kWh"
                time = statisticsSituation.date ?: ""
                this.value = warning
                note = getString(R.string.平均发电量)
                color = ChartHelper.colorList[0]
            }))
            val position2 = NumberUtil.parseFloat(index.toString())
            val value2 = NumberUtil.parseFloat(statisticsSituation.averageFullLoadHour)
            list2.add(BarEntry(position2, value2, ChartDataBean().apply {
                val warning = NumberUtil.parseDoubleScale(statisticsSituation.averageFullLoadHour ?: "0", 2) + "h"
                time = statisticsSituation.date ?: ""
                this.value = warning
                note = getString(R.string.平均满发小时)
                color = ChartHelper.colorList[1]
            }))
            val position3 = NumberUtil.parseFloat(index.toString())
            val value3 = NumberUtil.parseFloat(statisticsSituation.abnormalCount)
            list4.add(Entry(position3, value3, ChartDataBean().apply {
                // The abnormal count keeps its raw string, with no rounding or unit.
                val warning = statisticsSituation.abnormalCount
                time = statisticsSituation.date ?: ""
                this.value = warning ?: ""
                note = getString(R.string.异常设备)
                color = ChartHelper.colorList[3]
            }))
        }
        // Insertion order sets the bar group order: generation first, then full-load hours. This
        // matches colorList indexes 0 and 1 and the legend order.
        groupList.add(list)
        groupList.add(list2)
        ChartHelper.setCombinedChartData(getContext(), chart!!, xList, groupList, list4, false)

        val legendList = arrayListOf<String>().apply {
            add(getString(R.string.平均发电量))
            add(getString(R.string.平均满发小时))
            add(getString(R.string.异常设备))
        }
        llChartLegend?.removeAllViews()
        legendList.forEachIndexed { index, message ->
            val itemView = ViewUtils.layoutId2View(R.layout.layout_chart_foot)
            val tvNote = itemView.findViewById<AppCompatTextView>(R.id.tv_chart_note)
            val vMarkView = itemView.findViewById<View>(R.id.v_mark_view)
            tvNote.text = message
            // The third legend entry is the line series and uses a fixed yellow mark. The bar
            // entries take the gradient resource at their own index, wrapped by the list size.
            if (index == 2) {
                vMarkView?.setBackgroundResource(R.drawable.round_yellow_f09)
            } else {
                vMarkView?.setBackgroundResource(ChartHelper.gradientColorList[index % ChartHelper.gradientColorList.size])
            }
            llChartLegend?.addView(itemView)
        }
        // Reassigning the same LayoutParams makes the view request a new layout, so the flow
        // layout re-measures the freshly added legend items.
        val p = llChartLegend?.layoutParams as ViewGroup.LayoutParams
        llChartLegend?.layoutParams = p
    }

    /**
     * Timer and task exist only while polling. A non-null mTimerTask is what startTimer checks to
     * avoid starting a second poll.
     */
    var mTimer: Timer? = null
    var mTimerTask: TimerTask? = null


    /**
     * 收到分析中，启动定时轮询
     */
    private fun startTimer() {
        if (mTimerTask != null) {
            return
        }
        this.mCurrentTime = Integer.MAX_VALUE
        this.mTimer = Timer()
        // The loading dialog stays up for the whole polling period and is closed by stopTimer or
        // when the countdown runs out.
        this.showDialog()
        mTimerTask = object : TimerTask() {
            override fun run() {
                // run executes on the Timer's background thread, so the request is posted to the
                // UI thread.
                if (mCurrentTime > 0) {
                    this@InefficiencyAnalysisDetailListActivity.mCurrentTime--
                    runOnUiThread {
                        mCurrentVM?.getAnalysis(getContext(),this@InefficiencyAnalysisDetailListActivity)
                    }
                }
                else {
                    // Countdown exhausted: the task clears both references itself, so a later
                    // startTimer can begin a new poll.
                    this@InefficiencyAnalysisDetailListActivity.mTimer?.cancel()
                    this@InefficiencyAnalysisDetailListActivity.mTimerTask?.cancel()
                    this@InefficiencyAnalysisDetailListActivity.mTimer = null
                    this@InefficiencyAnalysisDetailListActivity.mTimerTask = null
                    runOnUiThread {
                        hideDialog()
                        getDialog()?.dismiss()
                    }
                }
            }
        }
        // The first request goes out after 3 s and then every 2 s, so the fifth goes out 3 + 4 × 2
        // = 11 s after startTimer.
        mTimer?.schedule(mTimerTask, 3000, 2000)
    }

    override fun onDestroy() {
        // Cancels polling so the timer thread does not keep posting requests for a destroyed
        // activity.
        mTimer?.cancel()
        mTimerTask?.cancel()
        mTimer = null
        mTimerTask = null
        super.onDestroy()
    }

    /**
     * Can be called repeatedly: with no timer running it only clears fields that are already null
     * and runs the dismiss coroutine.
     */
    fun stopTimer() {
        mTimer?.cancel()
        mTimerTask?.cancel()
        mTimer = null
        mTimerTask = null
        // 立即关闭对话框，延时后再关闭一次
        lifecycleScope.launch {
            getDialog()?.dismiss()
            delay(3000)
            getDialog()?.dismiss()
        }
    }
}
