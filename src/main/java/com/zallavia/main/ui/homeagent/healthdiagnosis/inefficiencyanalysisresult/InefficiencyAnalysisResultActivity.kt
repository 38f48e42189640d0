/*
 * Shows an inefficiency analysis result for one station and date that arrive through intent
 * extras. It fills five rating counts, a pie chart and a station list from that result. initData
 * reads the extras and closes the page if the station or date is missing. Otherwise, 300 ms later,
 * it posts the passed result into the view model. The observers registered in initView then render
 * it. The result button forwards the view model's current result to the detail page, and the
 * equivalent-hour icon in list items opens an explanation dialog.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ThreadUtils
import com.daimajia.androidanimations.library.YoYo
import com.flyco.roundview.RoundTextView
import com.github.mikephil.charting.charts.PieChart
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.local.ui.main.fragment.alarm.module.AlarmVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisdetail.InefficiencyAnalysisDetailActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.adapter.InefficiencyAnalysisResultAdapter
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.DeviationStatistic
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.InefficiencyAnalysisResult
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.model.InefficiencyAnalysisResultVm
import com.zallavia.main.ui.homeagent.monitor.bean.StationInfo
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.util.AppDialog
import com.zallavia.main.util.ClickUtil

/**
 *  Inefficiency analysis result page
 */
class InefficiencyAnalysisResultActivity : AppVmActivity<InefficiencyAnalysisResultVm>() {

    /**
     * Read from the "station" extra; when it is null the page finishes before loading anything.
     */
    var selectStationInfo: StationInfo? = null
    var dateTime: String? = null
    /**
     * Read from the "data" extra. It reaches the views only by being posted into the view model's
     * analysisResult.
     */
    var inefficiencyAnalysisResult: InefficiencyAnalysisResult? = null

    /**
     * The first analysisResult emission fades this panel in if it is still GONE. Later emissions
     * skip the animation because the panel is already visible.
     */
    val llContent by lazy { findViewById<LinearLayout>(R.id.llContent) }
    val vPiechart by lazy { findViewById<View>(R.id.v_piechart) }

    val tvExcellentProgress by lazy { findViewById<TextView>(R.id.tvExcellentProgress) }
    val tvExcellent by lazy { findViewById<TextView>(R.id.tvExcellent) }

    val tvGoodProgress by lazy { findViewById<TextView>(R.id.tvGoodProgress) }
    val tvGood by lazy { findViewById<TextView>(R.id.tvGood) }

    val tvGeneralProgress by lazy { findViewById<TextView>(R.id.tvGeneralProgress) }
    val tvGeneral by lazy { findViewById<TextView>(R.id.tvGeneral) }

    val tvPoorProgress by lazy { findViewById<TextView>(R.id.tvPoorProgress) }
    val tvPoor by lazy { findViewById<TextView>(R.id.tvPoor) }

    val tvRectifiedProgress by lazy { findViewById<TextView>(R.id.tvRectifiedProgress) }
    val tvRectified by lazy { findViewById<TextView>(R.id.tvRectified) }

    val rvStationList by lazy { findViewById<RecyclerView>(R.id.rvStationList) }
    val piechartStation by lazy { findViewById<PieChart>(R.id.piechartStation) }

    val tvResult by lazy { findViewById<RoundTextView>(R.id.tvResult) }

    val adapter by lazy { InefficiencyAnalysisResultAdapter() }


    override fun getLayoutId(): Int {
        return R.layout.activity_agent_inefficiency_analysis_result
    }

    override fun initView() {
        ChartHelper.setPieChart(mContext, piechartStation)
        rvStationList?.adapter = adapter
        // Registering this child id is what lets the item-child click listener in initListener
        // fire for the icon.
        adapter.addChildClickViewIds(R.id.iv_equivalent_hour)
        initAction()
        initListener()
    }

    private fun initAction() {
        // Only the "showToast" action is handled, and msg is shown only when it is a String. Other
        // actions are ignored.
        mCurrentVM.action.observe(this, DataObserver { singleLiveEventAction ->
            if (singleLiveEventAction.action == "showToast") toast(singleLiveEventAction.msg as? String)

        })
        mCurrentVM.analysisResult.observe(this, DataObserver { result ->
            if (llContent?.visibility == View.GONE) {
                YoYo.with(AlphaAnimator())
                    .duration(500)
                    .playOn(llContent)
                llContent?.visibility = View.VISIBLE
            }
            // A null result leaves the counts and list as they were, but the empty-view check
            // below still runs.
            result?.let {//渲染数据
                refreshCountInfo(it.deviationStatistics)
                if (it.appListDeviationRateAnalysisOutputs != null) {
                    adapter.setNewInstance(it.appListDeviationRateAnalysisOutputs)
                } else {
                    adapter.setNewInstance(null)
                }
            }
            // The empty layout is set only when the adapter reports that no empty view is in use,
            // so later emissions do not set it again.
            if (!adapter.isUseEmpty) {
                adapter.setEmptyView(R.layout.view_empty_or_error)
            }
        })
        mCurrentVM.pieChartDatas.observe(this, DataObserver { datas ->
            if (datas != null) {
                // Both selection callbacks are empty, so tapping a slice triggers nothing on this
                // page.
                mCurrentVM.setPieChart(mContext, piechartStation, datas, false, object : AlarmVm.OnPieSelectListener {
                    override fun onPieSelect(level: String?) {}

                    override fun onPieSelectNoSelect() {}
                })
            } else {
                // A null data set clears the chart only when it already holds values.
                if (piechartStation != null && !piechartStation.isEmpty) piechartStation.clearValues()
            }
        })
    }

    private fun refreshCountInfo(deviationStatistics: DeviationStatistic?) {
        // Null statistics leave all ten labels showing their previous text.
        if (deviationStatistics == null) return
        // Each rate is shown with a "%" suffix, and each count falls back to 0. For example,
        // excellentDesc "12.5" with excellent 3 shows "12.5%" and "3", and a null desc shows
        // "0.0%".
        tvExcellentProgress?.text = "${deviationStatistics.excellentDesc ?: "0.0"}%"
        tvExcellent?.text = "${deviationStatistics.excellent ?: 0}"
        tvGoodProgress?.text = "${deviationStatistics.goodDesc ?: "0.0"}%"
        tvGood?.text = "${deviationStatistics.good ?: 0}"
        tvGeneralProgress?.text = "${deviationStatistics.ordinaryDesc ?: "0.0"}%"
        tvGeneral?.text = "${deviationStatistics.ordinary ?: 0}"
        tvPoorProgress?.text = "${deviationStatistics.poorDesc ?: "0.0"}%"
        tvPoor?.text = "${deviationStatistics.poor ?: 0}"
        tvRectifiedProgress?.text = "${deviationStatistics.rectifiedDesc ?: "0.0"}%"
        tvRectified?.text = "${deviationStatistics.rectified ?: 0}"
    }

    private fun initListener() {
        ClickUtil.applySingleDebouncing(tvResult) { v: View? ->
            if (adapter.itemCount <= 0) {
                toast(R.string.健康诊断_当前选项不支持此操作)
                return@applySingleDebouncing
            }
            val intent = Intent(mContext, InefficiencyAnalysisDetailActivity::class.java)
            // This sends the view model's current value, which is whatever was last posted, rather
            // than the intent field.
            intent.putExtra("data", mCurrentVM.analysisResult.value)
            startActivity(intent)
        }
        adapter.setOnItemChildClickListener { _, view, postion ->
            if (view.id == R.id.iv_equivalent_hour) {
                AppDialog.showNoticeDialog(getContext(), getString(R.string.等效满发小时_名词解释), object : ScrollMessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
            }
        }
    }

    override fun initData() {
        //接收页面参数
        dateTime = intent.getStringExtra("date")
        selectStationInfo = intent.getSerializableExtra("station") as? StationInfo
        inefficiencyAnalysisResult = intent.getSerializableExtra("data") as? InefficiencyAnalysisResult
        // A null or empty date string counts as missing, the same as a null station.
        if (selectStationInfo == null || TextUtils.isEmpty(dateTime)) {
            finish()
            return
        }
        // Posted on the main thread after 300 ms, once the observers from initView are in place.
        // Setting analysisResult renders the counts and list, while dealPieDatas receives the
        // statistics, which may be null.
        ThreadUtils.runOnUiThreadDelayed({
            mCurrentVM.analysisResult.value = inefficiencyAnalysisResult
            mCurrentVM.dealPieDatas(inefficiencyAnalysisResult?.deviationStatistics)
        }, 300)
    }
}
