/*
 * Shows the result of a dispersion rate analysis as a device list, a pie chart and per-grade
 * counts with percentages. When a "taskItem" JSON extra is present, the activity first asks
 * DispersionManagerVm to create an analysis and then fetches the result after that succeeds;
 * without the extra it fetches the result straight away. Action strings from both view models
 * drive the screen. An "in progress" action starts a Timer that polls for the result, and success,
 * failure, the "other" status or a request end cancel that polling. Leaving through back or the
 * title's left button also finishes DispersionRateAnalysisActivity.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.roundview.RoundTextView
import com.github.mikephil.charting.charts.PieChart
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.ui.main.fragment.alarm.module.AlarmVm
import com.zallavia.main.ui.home.alarm.PerData
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysis.DispersionRateAnalysisActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysis.model.DispersionManagerVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisdevicedetail.DispersionRateAnalysisDeviceDetailActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.adapter.DispersionRateAnalysisResultAdapter
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.bean.DispersionAnalysisResult
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.model.DispersionRateAnalysisResultVm
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.util.ClickUtil

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DispersionRateAnalysisResultActivity : AppVmActivity<DispersionRateAnalysisResultVm>() {
    var dateTime: String? = null
    /**
     * Timer and task for result polling; a non-null mTimerTask means polling is running, and
     * startTimer uses that to refuse a second start.
     */
    var mTimer: Timer? = null
    var mTimerTask: TimerTask? = null
    val llContent by lazy { findViewById<LinearLayout>(R.id.llContent) }
    val vPiechart by lazy { findViewById<View>(R.id.v_piechart) }
    val rvStationList by lazy { findViewById<RecyclerView>(R.id.rvStationList) }
    val piechartStation by lazy { findViewById<PieChart>(R.id.piechartStation) }
    val tvResult by lazy { findViewById<RoundTextView>(R.id.tvResult) }

    //下方
    val tvGood by lazy { findViewById<TextView>(R.id.tvGood) }
    val tvGoodProgress by lazy { findViewById<TextView>(R.id.tvGoodProgress) }
    val tvGeneral by lazy { findViewById<TextView>(R.id.tvGeneral) }
    val tvGeneralProgress by lazy { findViewById<TextView>(R.id.tvGeneralProgress) }
    val tvWorse by lazy { findViewById<TextView>(R.id.tvWorse) }
    val tvWorseProgress by lazy { findViewById<TextView>(R.id.tvWorseProgress) }
    val tvRectification by lazy { findViewById<TextView>(R.id.tvRectification) }
    val tvRectificationProgress by lazy { findViewById<TextView>(R.id.tvRectificationProgress) }
    /**
     * Holds deviceAnalysisSituations from the latest result; its item clicks open the device
     * detail screen.
     */
    val mAdapter by lazy { DispersionRateAnalysisResultAdapter() }
    /**
     * JSON of the task item from the "taskItem" extra, or "" when the extra is absent; initData
     * uses the empty case to skip creating an analysis.
     */
    var taskItemStr = ""
    var dispersionVM: DispersionManagerVm? = null

    /**
     * Finishes the analysis screen as well, so going back does not land on it again.
     */
    override fun onBackPressed() {
        ActivityUtils.finishActivity(DispersionRateAnalysisActivity::class.java)
        super.onBackPressed()
    }

    override fun onLeftClick(view: View) {
        ActivityUtils.finishActivity(DispersionRateAnalysisActivity::class.java)
        super.onLeftClick(view)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_agent_dispersionrate_analysis_result
    }

    override fun initView() {
        // initData and initObserver rely on dispersionVM and taskItemStr being set here; both stay
        // null or empty until then.
        dispersionVM = getVM(DispersionManagerVm::class.java)
        taskItemStr = intent.getStringExtra("taskItem") ?: ""

        ChartHelper.setPieChart(mContext, piechartStation)
        rvStationList?.adapter = mAdapter
        rvStationList?.layoutManager = LinearLayoutManager(mContext)
        // Shown whenever the adapter has no items, including after a result with no device list.
        mAdapter.setEmptyView(R.layout.view_empty_or_error)

        initListener()
    }


    /**
     * 刷新各评价等级的数量及占比
     */
    private fun refreshInfo(statistics: ArrayList<DispersionAnalysisResult.StationStatistic>?) {
        val size = statistics?.sumOf { it.count?.toInt() ?: 0 } ?: 0

        // Takes the count of the first statistic for each evaluation code "0" to "3". A missing
        // code counts 0 and later duplicates are ignored; for example, entries with codes "0"=3
        // and "2"=1 give 3, 0, 1, 0.
        val type0 = statistics?.firstOrNull { it.evaluation?.code == "0" }?.count ?: 0
        val type1 = statistics?.firstOrNull { it.evaluation?.code == "1" }?.count ?: 0
        val type2 = statistics?.firstOrNull { it.evaluation?.code == "2" }?.count ?: 0
        val type3 = statistics?.firstOrNull { it.evaluation?.code == "3" }?.count ?: 0

        // Index 0 to 3 of the returned percentages lines up with type0 to type3, and the text
        // views below read them in that order.
        val percentList = NumberUtil.getPercentValue(intArrayOf(type0, type1, type2, type3))


        tvGood?.text = type0.toString()
        // Each percentage is formatted with scale 1 and gets "%" appended; the count and the
        // percentage views are filled in pairs.
        tvGoodProgress?.text = NumberUtil.parseDoubleScale(percentList[0].toString(), 1, false) + "%"

        tvGeneral?.text = type1.toString()
        tvGeneralProgress?.text = NumberUtil.parseDoubleScale(percentList[1].toString(), 1, false) + "%"

        tvWorse?.text = type2.toString()
        tvWorseProgress?.text = NumberUtil.parseDoubleScale(percentList[2].toString(), 1, false) + "%"

        tvRectification?.text = type3.toString()
        tvRectificationProgress?.text = NumberUtil.parseDoubleScale(percentList[3].toString(), 1, false) + "%"
    }

    private fun initListener() {
        // Debounced so repeated taps do not run this twice. It marks the result as read and
        // reopens the analysis screen only when it is not already in the stack, which avoids a
        // duplicate, then closes this one.
        ClickUtil.applySingleDebouncing(tvResult) {
            mCurrentVM.readErrorResult(mContext, lifecycleOwner)
            if (!ActivityUtils.isActivityExistsInStack(DispersionRateAnalysisActivity::class.java)) {
                startActivity(DispersionRateAnalysisActivity::class.java)
            }
            finish()
        }

        // 设置 条目点击监听
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // Only items whose abnormal flag is exactly false open details; true or null is
            // ignored.
            if (item.analysisResulAbnormal == false) {
                val intent = Intent(mContext, DispersionRateAnalysisDeviceDetailActivity::class.java)
                intent.putExtra("deviceId", item.deviceId)
                intent.putExtra("date", item.date)
                intent.putExtra("deviceSn", item.deviceSn)
                // Sends the current taskItem field, not taskItemStr. After a successful fetch it
                // holds the task item from the result.
                intent.putExtra("taskItem", GsonUtils.toJson(taskItem))
                intent.putExtra("pvConfigSign", item.pvConfigSign ?: "")
                startActivity(intent)
            }
        }
    }

    override fun initData() {
        // Two entry paths: a task item passed by the caller means a new analysis is created first,
        // otherwise the latest result is fetched directly.
        if (taskItemStr.isNotEmpty()) {
            // taskItem通过intent传入
            taskItem = GsonUtils.fromJson(taskItemStr, DispersionAnalysisResult.TaskItem::class.java)
            dispersionVM?.createAnalysis(
                this,
                lifecycleOwner,
                taskItem?.date ?: "",
                NumberUtil.parseLong(taskItem?.stationId.toString()),
                taskItem?.nonDeviceIds ?: ""
            )
        } else {
            // 需要通过接口获取taskItem
            mCurrentVM.getAnalysisResult(mContext, lifecycleOwner)
        }

        initObserver()
    }

    private fun initObserver() {
        // Reacts to the analysis creation request; on ACTION_CREATE_ANALYSIS_SUCCESS it fetches
        // the result, which then flows through mCurrentVM's actions below.
        dispersionVM?.action?.observe(this@DispersionRateAnalysisResultActivity, DataObserver{
            when (it.action) {
                "startWaiting" -> {
                    showDialog()
                }
                "ACTION_CREATE_ANALYSIS_SUCCESS" -> {
                    mCurrentVM.getAnalysisResult(mContext, lifecycleOwner)
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                "showToast" -> {
                    ToastUtils.showShort(it.msg as? String)
                }
            }
        })

        // Result state machine: success fills the screen, failure offers a retry, "ING" starts
        // polling and "OTHER" returns to the analysis screen.
        mCurrentVM.action.observe(this, DataObserver {
            when (it.action) {
                "startWaiting" -> {// 请求开始
                    showDialog()
                }

                "stopWaiting" -> {// 请求结束
                    hideDialog()
                    // Dismisses the dialog a second time after 300 ms, in addition to hideDialog.
                    lifecycleScope.launch {
                        delay(300)
                        getDialog()?.dismiss()
                    }
                    stopTimer()
                }

                "ACTION_GET_ANALYSIS_SUCCESS" -> {// 获取分析结果成功
                    stopTimer()
                    val result = (it.msg as? DispersionAnalysisResult)
                    if (result != null) {
                        // A device list that is not an ArrayList is replaced by an empty list,
                        // which shows the empty view.
                        mAdapter.setNewInstance(result.deviceAnalysisSituations as? ArrayList ?: arrayListOf())
                        // dealPieDatas feeds pieChartDatas, whose observer below redraws the
                        // chart; refreshInfo fills the grade counts from the same statistics.
                        mCurrentVM.dealPieDatas(result.stationStatistics as ArrayList<DispersionAnalysisResult.StationStatistic>)

                        refreshInfo(result.stationStatistics as ArrayList<DispersionAnalysisResult.StationStatistic>)
                        // Kept so that item clicks pass the task item belonging to this result.
                        taskItem = result.taskItem
                    } else {
                        // A success action without a DispersionAnalysisResult payload is treated
                        // as a failed diagnosis and closes the screen.
                        ToastUtils.showShort(getString(R.string.健康诊断_诊断失败))
                        finish()
                    }
                }

                "ACTION_GET_ANALYSIS_FAIL" -> {// 获取分析结果失败
                    stopTimer()

                    // Not cancelable by touch or back, so the user must pick retry or return. Both
                    // choices mark the error result as read before finishing.
                    MessageDialog.Builder(this)
                        .setTitle(getString(R.string.公共_温馨提示))
                        .setMessage(it.msg as? String)
                        .setCancelable(false)
                        .setCancel(null)
                        .setConfirm(getString(R.string.重新分析))
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?) { // 重新分析
                                mCurrentVM.readErrorResult(mContext, lifecycleOwner)
                                if (!ActivityUtils.isActivityExistsInStack(DispersionRateAnalysisActivity::class.java)) {
                                    // Same stack check as the result button, so only one analysis
                                    // screen exists.
                                    startActivity(DispersionRateAnalysisActivity::class.java)
                                }
                                finish()
                            }

                            override fun onCancel(dialog: BaseDialog?) { // 返回
                                super.onCancel(dialog)
                                mCurrentVM.readErrorResult(mContext, lifecycleOwner)
                                finish()
                            }
                        })
                        .show()
                }

                "ACTION_GET_ANALYSIS_ING" -> {// 诊断中
                    // Repeated "ING" actions do not stack timers because startTimer returns while
                    // a task exists.
                    startTimer()
                }

                "ACTION_GET_ANALYSIS_OTHER" -> {
                    stopTimer()
                    // Unlike the retry paths, this starts the analysis screen without checking the
                    // stack.
                    startActivity(DispersionRateAnalysisActivity::class.java)
                    finish()
                }

                "showToast" -> {
                    ToastUtils.showShort(it.msg as? String)
                }
            }
        })

        //饼图
        mCurrentVM.pieChartDatas.observe(this@DispersionRateAnalysisResultActivity, DataObserver<List<PerData>> { pieDatas ->
            if (pieDatas.isNullOrEmpty()) {
                // Clears the old values so a result without statistics shows an empty chart.
                if (piechartStation?.isEmpty == false) piechartStation.clearValues() // 清空饼图数据
            } else {
                if (piechartStation?.isEmpty == false) piechartStation.clearValues() // 清理过时数据
                // Draws without a selection; both selection callbacks are left empty.
                mCurrentVM.setPieChart(mContext, piechartStation, pieDatas, false, object : AlarmVm.OnPieSelectListener {

                    override fun onPieSelect(level: String?) {

                    }

                    override fun onPieSelectNoSelect() {

                    }
                })
            }
        })
    }

    var taskItem: DispersionAnalysisResult.TaskItem? = null

    // 剩余轮询次数
    var mCurrentTime = Int.MAX_VALUE

    /**
     * 开始定时器
     */
    private fun startTimer() {
        if (mTimerTask != null) return
        mCurrentTime = Int.MAX_VALUE
        mTimer = Timer()
        // The waiting dialog stays up while polling runs.
        showDialog()
        mTimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own thread, so each fetch is posted to the UI thread; each
                // tick uses up one remaining poll.
                if (mCurrentTime > 0) {
                    // 正常更新
                    mCurrentTime--
                    runOnUiThread {
                        mCurrentVM?.getAnalysisResult(context, this@DispersionRateAnalysisResultActivity)
                    }
                } else {
                    // 次数用完，停止轮询
                    mTimer?.cancel()
                    mTimerTask?.cancel()
                    mTimer = null
                    mTimerTask = null
                    runOnUiThread {
                        hideDialog()
                        getDialog()?.dismiss()
                    }
                }
            }
        }
        // First poll comes 3000 ms after start, then one every 2000 ms.
        mTimer?.schedule(mTimerTask, 3000, 2000)
    }

    /**
     * 停止定时器
     */
    fun stopTimer() {
        // Clearing both fields lets startTimer run again. The dialog is dismissed now and again
        // after 3 s.
        mTimer?.cancel()
        mTimerTask?.cancel()
        mTimer = null
        mTimerTask = null
        lifecycleScope.launch {
            getDialog()?.dismiss()
            delay(3000)
            getDialog()?.dismiss()
        }
    }

    /**
     * Cancels polling so the timer thread does not keep posting fetches to a destroyed activity.
     */
    override fun onDestroy() {
        mTimer?.cancel()
        mTimerTask?.cancel()
        mTimer = null
        mTimerTask = null
        super.onDestroy()
    }
}
