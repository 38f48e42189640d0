/*
 * Shows a per-device breakdown of an inefficiency analysis. A JSON list of device entries arrives
 * in the "data" intent extra, is parsed once in initView and is kept in dataList. The same list
 * feeds the row adapter and dealWithChart. dealWithChart turns each entry into two bars and one
 * line point on a combined chart, then rebuilds the legend under it. Nothing is fetched in
 * initData, so the screen only shows what the caller passed.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ViewUtils
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.google.gson.reflect.TypeToken
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysis.model.InefficiencyAnalysisVm
import com.zallavia.main.ui.homeagent.healthdiagnosis.inefficiencyanalysisresult.bean.GetInefficiencyAnalysisResultBean
import com.zallavia.main.ui.station.bean.ChartDataBean
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zhy.view.flowlayout.FlowLayout

class InefficiencyAnalysisDataDetailActivity : AppVmActivity<InefficiencyAnalysisVm>() {
    override fun getLayoutId(): Int {
        return R.layout.activity_agent_inefficiency_analysis_data_detail
    }

    val rvList: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_list) }
    val chart: CombinedChart? by lazy { findViewById<CombinedChart>(R.id.cc_chart) }
    val llChartLegend: FlowLayout? by lazy { findViewById<FlowLayout>(R.id.ll_chart_legend) }
    /**
     * Parsed device entries: one list backs both the adapter rows and the chart, so row n and
     * chart label n+1 describe the same device.
     */
    val dataList = arrayListOf<GetInefficiencyAnalysisResultBean.DeviceAnalysisSituation>()
    val mAdapter: InefficiencyAnalysisDetailDataListAdapter by lazy { InefficiencyAnalysisDetailDataListAdapter() }

    override fun initView() {
        val list = GsonUtils.fromJson<ArrayList<GetInefficiencyAnalysisResultBean.DeviceAnalysisSituation>>(
            intent.getStringExtra("data"),
            object : TypeToken<ArrayList<GetInefficiencyAnalysisResultBean.DeviceAnalysisSituation>>() {}.type
        )
        // If parsing yields null the list stays empty, and both the list and the chart are built
        // with no entries.
        if (list != null) {
            dataList.addAll(list)
        }
        rvList?.adapter = mAdapter
        rvList?.layoutManager = LinearLayoutManager(context)
        mAdapter.setNewInstance(dataList)
        // The chart is prepared here before dealWithChart supplies its data, so this call must
        // stay ahead of it.
        ChartHelper.loadCombinedChart(context, chart!!)
        dealWithChart()

    }

    private fun dealWithChart() {
        val xLabels = ArrayList<String>()
        val barElectricEntities = ArrayList<BarEntry>()
        val barPowerTimesEntities = ArrayList<BarEntry>()
        val lineEntities = ArrayList<Entry>()
        val barLists = ArrayList<ArrayList<BarEntry>>()

        // Each entry's x value is its index while its label is 1-based, so the entry at index 0 is
        // drawn at x 0 under label "1".
        for (i in 0 until dataList.size) {
            xLabels.add((i + 1).toString())
            // A null field falls back to "0", so a device with no daily electric value is drawn as
            // a zero-height bar rather than skipped, and every series keeps one entry per device.
            val entity = BarEntry(
                i.toFloat(),
                NumberUtil.parseFloat(dataList[i].dailyElectric ?: "0")
            )
            // Each entry carries a ChartDataBean attached as its data, holding the device SN, the
            // formatted value with its unit, a note string and the series colour.
            val chartDataBean = ChartDataBean()
            chartDataBean.time = dataList[i].deviceSn ?: ""
            chartDataBean.value = NumberUtil.parseDoubleScale(dataList[i].dailyElectric ?: "0", 2) + "kWh"
            chartDataBean.note = getString(R.string.健康诊断_当日发电量)
            chartDataBean.color = ChartHelper.colorList[0]
            entity.data = chartDataBean
            barElectricEntities.add(entity)

            val entity1 = BarEntry(
                i.toFloat(),
                NumberUtil.parseFloat(dataList[i].fullLoadHour ?: "0")
            )
            val chartDataBean1 = ChartDataBean()
            chartDataBean1.time = dataList[i].deviceSn ?: ""
            chartDataBean1.value = NumberUtil.parseDoubleScale(dataList[i].fullLoadHour ?: "0", 2) + "h"
            chartDataBean1.note = getString(R.string.平均满发小时)
            chartDataBean1.color = ChartHelper.colorList[1]
            entity1.data = chartDataBean1
            barPowerTimesEntities.add(entity1)

            // The line point uses the raw deviation while its text is scaled by 100: a deviation
            // of "0.05" is drawn at 0.05 and labelled from 5.0 with scale 2 and a percent sign.
            val entity3 = Entry(
                i.toFloat(),
                NumberUtil.parseFloat(dataList[i].deviation ?: "0")
            )
            val chartDataBean3 = ChartDataBean()
            chartDataBean3.time = dataList[i].deviceSn ?: ""
            chartDataBean3.value = NumberUtil.parseDoubleScale(
                (NumberUtil.parseDouble(dataList[i].deviation ?: "0") * 100).toString(),
                2
            ) + "%"
            chartDataBean3.note = getString(R.string.偏差率)
            chartDataBean3.color = ChartHelper.colorList[3]
            entity3.data = chartDataBean3
            lineEntities.add(entity3)
        }
        // Bar series order is daily electric first, then full-load hours, and the legend below
        // lists them in the same order.
        barLists.add(barElectricEntities)
        barLists.add(barPowerTimesEntities)
        ChartHelper.setCombinedChartData(
            context,
            chart!!,
            xLabels,
            barLists,
            lineEntities,
            false
        )

        val chartLegends = ArrayList<String>()
        chartLegends.add(getString(R.string.平均发电量))
        chartLegends.add(getString(R.string.平均满发小时))
        chartLegends.add(getString(R.string.偏差率))
        // Old legend views are cleared first so that calling this again does not duplicate them.
        llChartLegend?.removeAllViews()
        for ((index, item) in chartLegends.withIndex()) {
            val layout = ViewUtils.layoutId2View(R.layout.layout_chart_foot)
            val tvChartNote: AppCompatTextView = layout.findViewById(R.id.tv_chart_note)
            val vMarkView: View? = layout.findViewById(R.id.v_mark_view)
            tvChartNote.text = item
            // Index 2 is the deviation line, which gets a fixed drawable; the two bar entries take
            // gradient colours, and the modulo keeps the index within that list.
            if (index == 2) {
                vMarkView?.setBackgroundResource(R.drawable.round_yellow_f09)
            } else {
                vMarkView?.setBackgroundResource(ChartHelper.gradientColorList[index % ChartHelper.gradientColorList.size])
            }
            llChartLegend?.addView(layout)
        }
        val layoutParams = llChartLegend?.layoutParams as ViewGroup.LayoutParams
        llChartLegend?.layoutParams = layoutParams

    }

    /**
     * Nothing is loaded here: all content comes from the intent extra read in initView.
     */
    override fun initData() {
    }


}
