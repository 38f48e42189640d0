/*
 * Shows the detail of one inefficiency analysis result, which arrives in the launching intent
 * under the key "data". initData reads that result and closes the screen if it is absent.
 * Otherwise it sends the deviation statistics to the view model for pie data. It then fills the
 * level counts and percentages, the station summary row and the combined deviation list. The pie
 * chart is never drawn directly here: it only redraws or clears through the pieChartDatas observer
 * set up in initAction.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisdetail

import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.flyco.roundview.RoundTextView
import com.github.mikephil.charting.charts.PieChart
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.local.ui.main.fragment.alarm.module.AlarmVm
import com.zallavia.main.ui.home.alarm.PerData
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisdetail.adapter.InefficiencyAnalysisDetailAdapter
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.InefficiencyAnalysisResultActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.AppDeviceDeviationRateAnalysisResultOutput
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.AppStationOutput
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.Deviation
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.DeviationStatistic
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.InefficiencyAnalysisResult
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.model.InefficiencyAnalysisResultVm
import com.zallavia.main.ui.homeagent.main.action.HomeAgentAction
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.util.ClickUtil

class InefficiencyAnalysisDetailActivity : AppVmActivity<InefficiencyAnalysisResultVm>()  {
    /**
     * Set from the intent in initData, which finishes the activity when it stays null.
     */
    var inefficiencyResult: InefficiencyAnalysisResult? = null

    /**
     * Each view is looked up lazily on first use, so it must not be read before the layout is set.
     * Every use goes through ?., so a missing id just skips that view.
     */
    val rvStationList: RecyclerView? by lazy { findViewById(R.id.rvStationList)  }
    val piechartStation: PieChart? by lazy { findViewById(R.id.piechartStation) }
    val tvExcellentProgress: TextView?  by lazy { findViewById(R.id.tvExcellentProgress) }
    val tvExcellent: TextView? by lazy { findViewById(R.id.tvExcellent) }
    val tvGoodProgress: TextView? by lazy { findViewById(R.id.tvGoodProgress) }
    val tvGood: TextView? by lazy { findViewById(R.id.tvGood) }
    val tvGeneralProgress: TextView? by lazy { findViewById(R.id.tvGeneralProgress) }
    val tvGeneral: TextView? by lazy { findViewById(R.id.tvGeneral) }
    val tvPoorProgress : TextView? by lazy { findViewById(R.id.tvPoorProgress) }
    val tvPoor: TextView? by lazy { findViewById(R.id.tvPoor) }
    val tvRectifiedProgress: TextView? by lazy { findViewById(R.id.tvRectifiedProgress) }
    val tvRectified: TextView? by lazy { findViewById(R.id.tvRectified) }    //已整改
    val tvComplete : RoundTextView? by lazy { findViewById(R.id.tvComplete) }
    val tvProportion : RoundTextView? by lazy { findViewById(R.id.tv_proportion) }  // 电站比例，
    val tvStationTitle : TextView? by lazy { findViewById(R.id.tvTitle) }
    val tvDeviceType : TextView? by lazy { findViewById(R.id.tvDeviceType) }
    val tvCurrentGeneration : TextView? by lazy { findViewById(R.id.tvCurrentGeneration) }
    val tvEquivalentHour : TextView? by lazy { findViewById(R.id.tvEquivalentHour) }
    val tvAverageHour : TextView? by lazy { findViewById(R.id.tvAverageHour) }

    val tvCurrentGenerationTitle : TextView? by lazy { findViewById(R.id.tvCurrentGenerationTitle) }
    val tvEquivalentHourTitle : TextView? by lazy { findViewById(R.id.tvEquivalentHourTitle) }
    val tvAverageHourTitle : TextView? by lazy { findViewById(R.id.tvAverageHourTitle) }

    val adapter : InefficiencyAnalysisDetailAdapter by lazy { InefficiencyAnalysisDetailAdapter()  }

    override fun getLayoutId(): Int {
        return R.layout.activity_agent_inefficiency_analysis_detail
    }

    override fun initView() {
        // Applies the shared chart styling once, before any entries are supplied through the
        // observer below.
        ChartHelper.setPieChart(mContext, piechartStation)
        rvStationList?.adapter = adapter
        initAction()
        initListener()
    }

    private fun initAction(){
        this.mCurrentVM?.let {
            // Only actions named "showToast" are handled. The message is cast with as?, so a
            // non-String msg gives a null toast text.
            it.action.observe(this, DataObserver<HomeAgentAction> { action ->
                if (action.action == "showToast") {
                    toast(action.msg as? String)
                }
            })
            // 数据处理为空的情况
            it.pieChartDatas.observe(this, DataObserver<List<PerData?>?> { list ->
                if (list != null) {
                    // The view model fills the chart from the list. Both selection callbacks are
                    // empty, so tapping a slice triggers nothing on this screen.
                    it.setPieChart(mContext, piechartStation, list, false, object : AlarmVm.OnPieSelectListener {
                        override fun onPieSelect(level: String?) {
                        }
                        override fun onPieSelectNoSelect() {
                        }
                    })
                } else {
                    // A null list clears any existing values, but only when the chart is not
                    // already empty.
                    piechartStation?.let {
                        if (!it.isEmpty){
                            // 清空数据
                            it.clearValues()
                        }
                    }
                }
            })
        }

    }

    private fun initListener(){
        // Debounced so a quick double tap runs this once. It closes any open result screen and
        // then this one, so the user returns past both.
        ClickUtil.applySingleDebouncing(tvComplete) {
            ActivityUtils.finishActivity(InefficiencyAnalysisResultActivity::class.java)
            finish()
        }
    }

    override fun initData() {
        intent?.let {
            // as? yields null when the extra is missing or of another type, and the check below
            // handles both cases.
            inefficiencyResult = it.getSerializableExtra("data") as? InefficiencyAnalysisResult
        }
        // Returning right after finish stops any view from being filled from a null result.
        if (inefficiencyResult == null) {
            finish()
            return
        }

        inefficiencyResult?.let {
            // Its output reaches the chart only through the pieChartDatas observer.
            mCurrentVM?.dealPieDatas(it.deviationStatistics)  // 饼图数据数据处理
            refreshCountInfo(it.deviationStatistics)
            dealStationInfo(it.appDeviceDeviationRateAnalysisResultOutput?.appStationOutput)
            dealAnalysisDetailList(it.appDeviceDeviationRateAnalysisResultOutput)
        }
    }


    /**
     * A null statistic leaves the views as the layout set them. Missing parts fall back
     * separately: a null goodDesc shows "0.0%" and a null good shows "0".
     */
    private fun refreshCountInfo(deviationStatistics: DeviationStatistic?){
        deviationStatistics?.let {
            tvExcellentProgress?.text = (it.excellentDesc ?: "0.0") + "%"   // 优秀百分比
            tvExcellent?.text = (it.excellent ?: 0).toString()  // 优秀数值
            tvGoodProgress?.text = (it.goodDesc ?: "0.0") + "%"
            tvGood?.text = (it.good ?: 0).toString()
            tvGeneralProgress?.text = (it.ordinaryDesc ?: "0.0") + "%"
            tvGeneral?.text = (it.ordinary ?: 0).toString()
            tvPoorProgress?.text = (it.poorDesc ?: "0.0") + "%"
            tvPoor?.text = (it.poor ?: 0).toString()
            tvRectifiedProgress?.text = (it.rectifiedDesc ?: "0.0") + "%"
            tvRectified?.text = (it.rectified ?: 0).toString()
        }
    }

    // 当日偏差率   历史偏差率列表
    private fun dealAnalysisDetailList(appDeviceDeviationRateAnalysisResultOutput: AppDeviceDeviationRateAnalysisResultOutput?){
        // Day entries come first and history entries after, each tagged in place with its section
        // title. For example, 2 day and 3 history items give 5 rows, the first 2 titled as the
        // daily deviation rate. If both lists are null, the adapter gets an empty list.
        val deviationList = arrayListOf<Deviation>()
        appDeviceDeviationRateAnalysisResultOutput?.dayDeviation?.forEachIndexed{ index, element ->
            element.titleDescription = getString(R.string.健康诊断_当日偏差率)
            deviationList.add(element)
        }
        appDeviceDeviationRateAnalysisResultOutput?.historyDeviation?.forEachIndexed{ index, element ->
            element.titleDescription =  getString(R.string.健康诊断_历史偏差率)
            deviationList.add(element)
        }
        adapter.setNewInstance(deviationList)
    }

    // 处理电站信息
    private fun dealStationInfo(appStationOutput: AppStationOutput?){
        // A null station output leaves the whole summary row unchanged.
        appStationOutput?.let {
            // 电站比例 文字背景色橙色
            tvProportion?.delegate?.setBackgroundColor(ContextCompat.getColor(context, R.color.kh_sub_color_yellow_f09660))
            // The proportion badge always shows "1" in orange, whatever the station data.
            tvProportion?.text = "1"

            // These three title views are relabelled for the day average full hours, the
            // historical average full hours and the day deviation rate. Their paired value views
            // below follow this order, whatever their ids say.
            tvCurrentGenerationTitle?.text = getString(R.string.健康诊断_当日平均日满发小时)
            tvEquivalentHourTitle?.text = getString(R.string.健康诊断_历史平均日满发小时)
            tvAverageHourTitle?.text = getString(R.string.健康诊断_当日偏差率)


            tvStationTitle?.text = it.stationName ?: ""
            // The view with the device-type id shows the record's date here.
            tvDeviceType?.text = it.date ?: ""

            // A null or empty value shows blank text instead of a placeholder. The two checks
            // below follow the same rule.
            if (it.dayFullHour.isNullOrEmpty()){
                tvCurrentGeneration?.text = ""
            } else {
                tvCurrentGeneration?.text = it.dayFullHour.toString()
            }

            if (it.allAvgFullHour.isNullOrEmpty()){
                tvEquivalentHour?.text = ""
            } else {
                tvEquivalentHour?.text = it.allAvgFullHour.toString()
            }

            if (it.dayDeviation.isNullOrEmpty()){
                tvAverageHour?.text = ""
            } else {
                tvAverageHour?.text = it.dayDeviation.toString()
            }
        }
    }




}
