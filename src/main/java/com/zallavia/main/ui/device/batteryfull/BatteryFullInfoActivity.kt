/*
 * Shows a battery's SOC history as a line chart for the device whose id and code arrive as intent
 * extras. initView builds the LineChart in code and places it in the container above a legend row.
 * initData asks the view model for the battery list and the battery info, then subscribes to its
 * action stream. Results come back tagged with action strings. The info result either shows the
 * empty-state image or feeds the chart through changeChartList, which pairs x labels with y values
 * by index.
 */
package com.zallavia.main.ui.device.batteryfull

import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ViewUtils
import com.github.mikephil.charting.charts.LineChart
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.device.battery.BatteryInfoBean
import com.zallavia.main.ui.device.battery.BatteryInfoListBean
import com.zallavia.main.ui.device.battery.BatteryVm
import com.zallavia.main.ui.station.bean.ChartDataBean
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.util.ClickUtil

class BatteryFullInfoActivity : AppVmActivity<BatteryVm>() {
    var lineChart: LineChart? = null
    var mBatteryList = ArrayList<BatteryInfoListBean>()
    var mBatteryStringList = ArrayList<String>()
    val ivBack by lazy { findViewById<AppCompatImageView>(R.id.iv_back) }
    val llChartContainer by lazy { findViewById<LinearLayout>(R.id.ll_battery_info_chart) }
    val tvChartUnit by lazy { findViewById<AppCompatTextView>(R.id.tv_battery_info_chart_unit) }
    val ivChartEmpty by lazy { findViewById<AppCompatImageView>(R.id.iv_chart_empty) }
    var allClArray = ArrayList<ConstraintLayout>()
    /**
     * Falls back to 0 when the extra is absent; it is read lazily, on first use in initData.
     */
    val mDeviceId by lazy {intent.getLongExtra("deviceId", 0) }
    /**
     * Defaults to 0 and is sent to getBatteryInfo as its decimal string, so a missing extra
     * becomes "0".
     */
    val code by lazy {intent.getIntExtra("code", 0) }
    override fun getLayoutId(): Int = R.layout.activity_battery_full_info

    override fun initView() {
        lineChart = LineChart(context)
        val params = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        params.marginStart = 20
        params.leftMargin = 20
        params.marginEnd = 20
        lineChart?.layoutParams = params
        // Height 0 with weight 1 makes the chart take the space left over after the legend row
        // added below it.
        llChartContainer?.addView(lineChart, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        // Sets up the chart before any data arrives, so the chart exists before setLineData is
        // first called.
        ChartHelper.loadLineChart(mContext, lineChart!!, "SOC", "%")
        // SOC legend below the chart
        val bottomNoteView1 = ViewUtils.layoutId2View(R.layout.layout_chart_bottom_note)
        val ivDotIcon1 = bottomNoteView1!!.findViewById<View>(R.id.v_chart_icon)
        val tvNoteName1 = bottomNoteView1.findViewById<AppCompatTextView>(R.id.tv_chart_note)
        ivDotIcon1.setBackgroundResource(R.drawable.icon_chart_note_green_round)
        tvNoteName1.text = getString(R.string.SOC)
        llChartContainer?.addView(bottomNoteView1, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        initListener()
    }
    private fun initListener(){
        ClickUtil.applySingleDebouncing(ivBack) {
            finish()
        }
    }
    override fun initData() {
        // Both requests return asynchronously, and their results are handled only through the
        // action observer registered below.
        mCurrentVM.getBatteryList(this, this, mDeviceId)
        mCurrentVM.getBatteryInfo(getLifecycleOwner(), this, mDeviceId, code.toString())
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM.action.observe(this,DataObserver{
            when(it.action){
                "ACTION_GET_BATTERY_LIST"->{
                    mBatteryList = it.msg as ArrayList<BatteryInfoListBean>
                    for(item in mBatteryList){
                        // Names are appended without clearing the list, so each delivery of this
                        // action adds to the entries already there.
                        mBatteryStringList.add(item.name!!)
                    }
                }
                "ACTION_GET_BATTERY_INFO_SUCCESS"->{
                    val mBatteryInfoBean = it.msg as BatteryInfoBean
                    // Any missing or empty axis list swaps the chart for the empty image; for
                    // example, x ["00:00"] with y [] shows the image.
                    if (mBatteryInfoBean.socPoint == null || mBatteryInfoBean.socPoint?.xAxisData==null || mBatteryInfoBean.socPoint?.yAxisData==null ||
                        mBatteryInfoBean.socPoint?.xAxisData!!.isEmpty() || mBatteryInfoBean.socPoint?.yAxisData!!.isEmpty()){
                        lineChart?.visibility = View.GONE
                        ivChartEmpty?.visibility = View.VISIBLE
                    }else{
                        lineChart?.visibility = View.VISIBLE
                        ivChartEmpty?.visibility = View.GONE

                        if (mBatteryInfoBean.socPoint != null) {
                            ChartHelper.setLineData(mContext, lineChart!!, changeChartList(
                                mBatteryInfoBean.socPoint as BatteryInfoBean.SocPointBean
                            ),"",true,true)
                        }
                    }
                }
                "ACTION_GET_BATTERY_INFO_FAIL"->{
                    // Only the chart is hidden here, and the empty image keeps whatever visibility
                    // it had before.
                    lineChart?.visibility = View.GONE
                }
                "showToast"->{
                    toast(it.msg as String)
                }

            }
        })
    }
    /**
     * Builds one entry per x label and then writes each y value into the entry at the same index,
     * so yAxisData must be no longer than xAxisData. For example, x ["08:00","09:00"] and y
     * [40,55] give (08:00,40) and (09:00,55). A shorter y list leaves the trailing entries with
     * their default value.
     */
    fun changeChartList(socPoint: BatteryInfoBean.SocPointBean): ArrayList<ChartDataBean> {
        var dataList = ArrayList<ChartDataBean>()
        socPoint.xAxisData?.forEach { xValueItem->
            val chartItem = ChartDataBean()
            chartItem.time = xValueItem
            dataList.add(chartItem)
        }
        socPoint.yAxisData?.forEachIndexed { index, yValueItem->
            dataList[index].value = yValueItem
        }
        return dataList
    }

}
