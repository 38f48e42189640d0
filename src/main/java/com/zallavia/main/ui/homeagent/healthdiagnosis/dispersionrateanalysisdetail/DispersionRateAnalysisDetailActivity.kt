/*
 * Shows the detail screen of a dispersion rate analysis as a pie chart, a station list and a set
 * of summary text views, sharing the view model type of the result screen. initView styles the
 * chart, attaches the list adapter, subscribes to the view model's LiveData and installs click
 * handlers, in that order. The view model's action stream drives toasts, and its pie chart data
 * stream redraws or clears the chart. The complete button closes both this screen and the result
 * screen, while initData does nothing here.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisdetail

import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.flyco.roundview.RoundTextView
import com.github.mikephil.charting.charts.PieChart
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.zallavia.local.ui.main.fragment.alarm.module.AlarmVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisdetail.adapter.DispersionRateAnalysisDetailAdapter
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.DispersionRateAnalysisResultActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.model.DispersionRateAnalysisResultVm
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.util.AppDialog
import com.zallavia.main.util.ClickUtil

class DispersionRateAnalysisDetailActivity :
    AppVmActivity<DispersionRateAnalysisResultVm>() {
    /**
     * Each view is resolved lazily by findViewById on first access, so none may be touched before
     * the layout from getLayoutId has been inflated.
     */
    val rvStationList by lazy { findViewById<RecyclerView>(R.id.rvStationList) }
    val piechartStation by lazy { findViewById<PieChart>(R.id.piechartStation) }
    val tvComplete by lazy { findViewById<RoundTextView>(R.id.tvComplete) }
    val tvProportion by lazy { findViewById<RoundTextView>(R.id.tv_proportion) }
    val tvStationTitle: TextView by lazy { findViewById(R.id.tvTitle) }
    val tvDeviceType: TextView by lazy { findViewById(R.id.tvDeviceType) }
    val tvCurrentGeneration: TextView by lazy { findViewById(R.id.tvCurrentGeneration) }
    val tvEquivalentHour: TextView by lazy { findViewById(R.id.tvEquivalentHour) }
    val tvAverageHour: TextView by lazy { findViewById(R.id.tvAverageHour) }
    val tvCurrentGenerationTitle: TextView by lazy { findViewById(R.id.tvCurrentGenerationTitle) }
    val tvEquivalentHourTitle: TextView by lazy { findViewById(R.id.tvEquivalentHourTitle) }
    val tvAverageHourTitle: TextView by lazy { findViewById(R.id.tvAverageHourTitle) }
    val tvNote: TextView by lazy { findViewById(R.id.tv_notified_note) }
    val tvGood: TextView by lazy { findViewById(R.id.tvGood) }
    val tvGoodProgress: TextView by lazy { findViewById(R.id.tvGoodProgress) }
    val tvGeneral: TextView by lazy { findViewById(R.id.tvGeneral) }
    val tvGeneralProgress: TextView by lazy { findViewById(R.id.tvGeneralProgress) }
    val tvWorse: TextView by lazy { findViewById(R.id.tvWorse) }
    val tvWorseProgress: TextView by lazy { findViewById(R.id.tvWorseProgress) }
    val tvRectification: TextView by lazy { findViewById(R.id.tvRectification) }
    val tvRectificationProgress: TextView by lazy { findViewById(R.id.tvRectificationProgress) }
    val ivEquivalentHourQuest: AppCompatImageView by lazy { findViewById(R.id.iv_current_generation_hour) }

    /**
     * Created once on first access and attached to the station list in initView.
     */
    val adapter by lazy { DispersionRateAnalysisDetailAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_agent_dispersionrate_analysis_detail
    }

    override fun initView() {
        // The chart is styled before the observers are registered, so the first data set is drawn
        // onto an already configured chart.
        ChartHelper.setPieChart(mContext, piechartStation)
        rvStationList?.adapter = adapter
        initAction()
        initListener()
        tvNote?.text = getString(R.string.公共_注意) + ":"
    }

    override fun initData() {

    }

    private fun initAction() {
        // Observing with this activity as owner ties delivery to its lifecycle; only the
        // "showToast" action is handled and any other action string is ignored.
        mCurrentVM.action.observe(this, DataObserver { action: HomeAgentAction ->
            when (action.action) {
                "showToast" -> {
                    // The safe cast turns a non-String payload into null instead of throwing, and
                    // that null is passed on to toast.
                    val msg = action.msg as? String
                    toast(msg)
                }
            }
        })

        // Non-null data is handed to the view model's setPieChart with the flag false, while null
        // empties the chart instead of leaving stale slices.
        mCurrentVM.pieChartDatas.observe(this, DataObserver { it ->
            if (it != null) {
                mCurrentVM.setPieChart(
                    mContext,
                    piechartStation,
                    it,
                    false,
                    object : AlarmVm.OnPieSelectListener {
                        // Both selection callbacks are empty, so selecting or deselecting a slice
                        // triggers nothing on this screen.
                        override fun onPieSelect(level: String?) {
                        }

                        override fun onPieSelectNoSelect() {
                        }
                    }
                )
            } else {
                val chart = piechartStation
                // Values are cleared only when the chart is non-null and still holds data, so
                // repeated null emissions do no extra work.
                if (chart != null && !chart.isEmpty) {
                    chart.clearValues()
                }
            }
        })
    }

    private fun initListener() {
        // Debounced so a rapid double tap runs once; it finishes any open
        // DispersionRateAnalysisResultActivity first and then this activity, skipping back past
        // both screens.
        ClickUtil.applySingleDebouncing(tvComplete) {
            ActivityUtils.finishActivity(DispersionRateAnalysisResultActivity::class.java)
            finish()
        }

        // The question icon opens a scrollable notice with the term explanation text, and
        // confirming only dismisses that dialog.
        ClickUtil.applySingleDebouncing(ivEquivalentHourQuest) {
            AppDialog.showNoticeDialog(
                context,
                getString(R.string.逆变器平均离散率_名词解释),
                object : ScrollMessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
        }
    }

}
