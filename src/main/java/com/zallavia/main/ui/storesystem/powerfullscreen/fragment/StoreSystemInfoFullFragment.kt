/*
 * Shows one storage-system chart in a fragment: a line chart of the daily power curve when type is
 * 0, or a bar chart of charge and discharge amounts for any other type, with a button that opens
 * the full-screen activity. initView builds the matching chart and hides it, and initData requests
 * the data from the view model, starts the refresh timer and then registers the observer. The
 * observer switches on the action string, turns the payload into two parallel ChartDataBean
 * series, hands them to ChartHelper and rebuilds the legend. The timer repeats the same request
 * every four minutes until onDestroy stops it.
 */
package com.zallavia.main.ui.storesystem.powerfullscreen.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ViewUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.ui.storesystem.StoreSystemAction
import com.zallavia.main.ui.storesystem.StoreSystemChargeDischargeBarChartBean
import com.zallavia.main.ui.storesystem.StoreSystemDailyPowerCurveBean
import com.zallavia.main.ui.storesystem.StoreSystemInfoFragment
import com.zallavia.main.ui.storesystem.StoreSystemVm
import com.zallavia.main.ui.storesystem.powerfullscreen.StoreSystemPowerFullScreenActivity
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.ui.station.bean.ChartDataBean
import java.util.Timer
import java.util.TimerTask

class StoreSystemInfoFullFragment : AppVmFragment<StoreSystemVm>() {
    /**
     * Chart selector read from arguments: 0 means line chart and daily-curve request, every other
     * value means bar chart, and 1 also shortens the time labels.
     */
    var type: Int = 0
    /**
     * When true, initView hides the full-screen button, but the click handler is still attached.
     */
    var hideFullScreen: Boolean = false

    /**
     * Each getter looks the view up again on every access and returns null when the fragment has
     * no view, so every caller uses safe calls.
     */
    val tvChartUnit get() = view?.findViewById<AppCompatTextView>(R.id.tv_chart_unit)
    val ivChartFull get() = view?.findViewById<AppCompatImageView>(R.id.iv_chart_full)

    val ivChartEmpty get() = view?.findViewById<AppCompatImageView>(R.id.iv_chart_empty)
    val llChartContent get() = view?.findViewById<LinearLayout>(R.id.ll_chart_content)
    val llChartLegend get() = view?.findViewById<LinearLayout>(R.id.ll_chart_legend)
    val llInfoContent get() = view?.findViewById<LinearLayout>(R.id.ll_info_content)
    /**
     * Only one of these is initialized: lineChart when type is 0 and barchart otherwise, so
     * touching the other throws UninitializedPropertyAccessException.
     */
    lateinit var lineChart: LineChart
    lateinit var barchart: BarChart

    /**
     * A non-null mTimerTask marks a running refresh; startTimer returns early while it is set.
     */
    var mTimer: Timer? = null
    var mTimerTask: TimerTask? = null
    /**
     * Remaining refresh ticks; starting at Int.MAX_VALUE with one tick per four minutes, the
     * countdown does not reach zero in practice.
     */
    var mCurrentTime = Int.MAX_VALUE

    companion object {
        /**
         * Keys must match those read in initView; the hideFullScreen flag defaults to false, so
         * callers that omit it show the button.
         */
        fun newInstance(type: Int, hideFullScreen: Boolean = false): StoreSystemInfoFullFragment {
            val fragment = StoreSystemInfoFullFragment()
            val bundle = Bundle()
            bundle.putInt("STORE_SYSTEM_INFO_TYPE", type)
            bundle.putBoolean("STORE_SYSTEM_HIDE_FULL_SCREEN_TYPE", hideFullScreen)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_store_system_info_full

    override fun initView() {
        // arguments is nullable and let runs even on null, so missing arguments fall back to type
        // 0 and hideFullScreen false.
        arguments.let {
            type = it?.getInt("STORE_SYSTEM_INFO_TYPE") ?: 0
            hideFullScreen = it?.getBoolean("STORE_SYSTEM_HIDE_FULL_SCREEN_TYPE") ?: false
        }

        if (hideFullScreen) {
            ivChartFull?.visibility = View.GONE
        }
        // The full-screen activity receives only the type, never hideFullScreen; debouncing
        // ignores rapid repeat taps.
        ClickUtil.applySingleDebouncing(ivChartFull) {
            val intent = Intent(mContext, StoreSystemPowerFullScreenActivity::class.java)
            intent.putExtra("STORE_SYSTEM_INFO_TYPE", type)
            startActivity(intent)
        }

        // The chart is created in code with full width and a fixed height from the dp_200
        // dimension, truncated to whole pixels.
        if (type == 0) {
            lineChart = LineChart(mContext)
            lineChart.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context?.resources?.getDimension(R.dimen.dp_200)!!.toInt()
            )
            llChartContent?.addView(lineChart)
            ChartHelper.loadLineChart(mContext, lineChart, getString(R.string.电站_发电功率))
            // Power is in kW for the line chart; the bar chart below shows energy in kWh.
            tvChartUnit?.text = getString(R.string.图表_单位) + " : " + "kW"
        } else {
            barchart = BarChart(mContext)
            barchart.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context?.resources?.getDimension(R.dimen.dp_200)!!.toInt()
            )
            llChartContent?.addView(barchart)
            ChartHelper.loadBarChart(mContext, barchart, getString(R.string.电站_发电功率))
            tvChartUnit?.text = getString(R.string.图表_单位) + " : " + "kWh"
        }

        // INVISIBLE keeps the layout space; the observer shows it only once non-empty data
        // arrives.
        llChartContent?.visibility = View.INVISIBLE
    }

    override fun initData() {
        // The request matches the chart built in initView, so each action reaches a chart that
        // exists.
        if (type == 0) {
            mCurrentVM?.getDailyPowerCurveData(this, mContext)
        } else {
            mCurrentVM?.getChargeAndDischargeData(this, mContext, type)
        }
        // The first timed request comes 4 seconds after this call; results from both the initial
        // and the timed requests reach the observer registered next.
        startTimer()
        initObserver()
    }

    private fun initObserver() {
        // Both actions share one stream; any other action string is ignored.
        mCurrentVM?.action?.observe(this, DataObserver<StoreSystemAction> {
            when (it.action) {
                "ACTION_GET_DAILY_POWER_CURVE_DATA" -> {
                    // The unchecked cast yields null for a non-list payload, which then takes the
                    // empty-image branch.
                    val datas = it.msg as? ArrayList<StoreSystemDailyPowerCurveBean.StoreSystemDailyPowerCurveData>
                    if (datas != null && datas.size > 1) {
                        // Points are sorted by id before plotting so the line runs in id order.
                        datas.sortBy {
                            it.id
                        }
                    }
                    if (datas.isNullOrEmpty()) {
                        ivChartEmpty?.visibility = View.VISIBLE
                        llChartContent?.visibility = View.INVISIBLE
                    } else {
                        llChartContent?.visibility = View.VISIBLE
                        ivChartEmpty?.visibility = View.INVISIBLE
                        val bean = dealWithDailyPowerCurveData(datas)
                        ChartHelper.setMultLineData(mContext, lineChart, bean)
                        // Labels are forced to the point count up to 7: 5 points give 5 labels, 20
                        // points give 7; an empty result gives 0.
                        if (bean.isEmpty() || bean[0].size <= 7) {
                            lineChart.xAxis.setLabelCount(bean.firstOrNull()?.size ?: 0, true)
                        } else {
                            lineChart.xAxis.setLabelCount(7, true)
                        }
                        // Legend order matches the series order built in
                        // dealWithDailyPowerCurveData: system active power first, grid gateway
                        // power second.
                        loadChartFooter(
                            arrayListOf(
                                getString(R.string.系统有功功率),
                                getString(
                                    R.string.电网关口点功率
                                )
                            )
                        )
                    }
                }
                "ACTION_GET_CHARGE_AND_DISCHARGE_DATA" -> {
                    val datas = it.msg as? ArrayList<StoreSystemChargeDischargeBarChartBean>
                    if (datas.isNullOrEmpty()) {
                        ivChartEmpty?.visibility = View.VISIBLE
                        llChartContent?.visibility = View.INVISIBLE
                    } else {
                        llChartContent?.visibility = View.VISIBLE
                        ivChartEmpty?.visibility = View.INVISIBLE
                        val dataBean = dealWithChargeAndDisChargeData(datas)
                        ChartHelper.setMultBarChart(
                            barchart,
                            dataBean,
                            unit = "",
                            legendVisible = true,
                            isSimilarChart = true
                        )
                        // Legend order matches dealWithChargeAndDisChargeData: charge first,
                        // discharge second.
                        loadChartFooter(
                            arrayListOf(
                                getString(R.string.充电量),
                                getString(R.string.放电量)
                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * Clears and rebuilds the legend under the chart, one inflated row per name; an empty list
     * just clears it.
     */
    fun loadChartFooter(nameList: ArrayList<String>) {
        if (nameList.isEmpty()) {
            llChartLegend?.removeAllViews()
            return
        }
        llChartLegend?.removeAllViews()
        nameList.forEachIndexed { index, name ->
            val view: View = ViewUtils.layoutId2View(R.layout.layout_chart_foot)
            val tvChartNote: AppCompatTextView = view.findViewById(R.id.tv_chart_note)
            val vMarkView: View? = view.findViewById(R.id.v_mark_view)
            tvChartNote.text = name
            if (type == 0) {
                // The colour index wraps with modulo, so with a two-entry list the third name
                // reuses the first colour.
                vMarkView?.setBackgroundResource(ChartHelper.roundColorList[index % ChartHelper.roundColorList.size])
            } else {
                vMarkView?.setBackgroundResource(ChartHelper.gradientColorList[index % ChartHelper.gradientColorList.size])
            }
            llChartLegend?.addView(view)
        }
    }

    /**
     * Builds two series aligned by input index, system active power then grid gateway power; the
     * outer list gets both only after the loop, so any exception returns an empty list, which the
     * observer's isEmpty check handles.
     */
    fun dealWithDailyPowerCurveData(datas: ArrayList<StoreSystemDailyPowerCurveBean.StoreSystemDailyPowerCurveData>): ArrayList<ArrayList<ChartDataBean>> {
        val loadDataBeanList: ArrayList<ChartDataBean> = ArrayList()
        val curLoadDataBeanList: ArrayList<ChartDataBean> = ArrayList()
        val lineDataSetList: ArrayList<ArrayList<ChartDataBean>> = ArrayList()
        try {
            datas.forEach {
                val item = it.values
                // Each item's values field is a JSON string parsed into an object whose `2` and
                // `3` lists feed the two series; only their first element is used.
                val value = GsonUtils.fromJson<StoreSystemDailyPowerCurveBean.StoreSystemDailyPowerCurveDataValues>(
                    item,
                    StoreSystemDailyPowerCurveBean.StoreSystemDailyPowerCurveDataValues::class.java
                )
                val loadData = ChartDataBean()
                val curLoadData = ChartDataBean()
                // Keeps the text after the first space, so a value like "day 12:30" becomes
                // "12:30"; a null time_f throws at the !! and ends the whole conversion through
                // the catch.
                val times = it.time_f?.split(" ")
                if (times!!.size > 1) {
                    loadData.time = times[1]
                    curLoadData.time = times[1]
                } else {
                    loadData.time = it.time_f
                    curLoadData.time = it.time_f
                }


                // When the list is null or empty, the point keeps ChartDataBean's default value
                // and note.
                value.`2`.let { loadPowers ->
                    if (loadPowers != null && loadPowers.size > 0) {
                        loadData.value =
                            NumberUtil.parseDoubleScale(loadPowers[0], 2).toString()
                        loadData.note = getString(R.string.系统有功功率) + " : "
                    }
                }

                value.`3`.let { curLoadPowers ->
                    if (curLoadPowers != null && curLoadPowers.size > 0) {
                        // The raw entry is parsed to a double and then rounded to 2 decimals.
                        curLoadData.value =
                            NumberUtil.parseDoubleScale(
                                NumberUtil.parseDouble(curLoadPowers[0]).toString(),
                                2
                            ).toString()
                        curLoadData.note = getString(R.string.电网关口点功率) + " : "
                    }
                }
                // Colours are fixed per series, not per point, so every point in a series shares
                // one colour.
                loadData.color = ChartHelper.colorList[0]
                curLoadData.color = ChartHelper.colorList[1]
                loadDataBeanList.add(loadData)
                curLoadDataBeanList.add(curLoadData)
            }
            lineDataSetList.add(loadDataBeanList)
            lineDataSetList.add(curLoadDataBeanList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return lineDataSetList
    }

    /**
     * Builds charge and discharge series aligned by input index, padded to at least 7 bars; as
     * above, an exception returns an empty outer list.
     */
    fun dealWithChargeAndDisChargeData(datas: ArrayList<StoreSystemChargeDischargeBarChartBean>): ArrayList<ArrayList<ChartDataBean>> {
        val chargeDataBeanList: ArrayList<ChartDataBean> = ArrayList()
        val disChargeDataBeanList: ArrayList<ChartDataBean> = ArrayList()
        val barDataSetList: ArrayList<ArrayList<ChartDataBean>> = ArrayList()
        try {
            datas.forEach {
                val chargeData = ChartDataBean()
                val disChargeData = ChartDataBean()
                chargeData.time = it.time ?: ""
                disChargeData.time = it.time ?: ""
                // For type 1, the label keeps the part after the first '-', so "A-B" becomes "B";
                // a null time throws at the !! and is caught.
                if (type == 1) {
                    val strings = it.time?.split("-")
                    if (strings!!.size > 1) {
                        chargeData.time = strings[1]
                        disChargeData.time = strings[1]
                    }
                }

                // A -9999 in either field zeroes both, so one bad reading blanks the whole bar
                // pair.
                if (it.charge == "-9999" || it.discharge == "-9999") {
                    it.charge = "0"
                    it.discharge = "0"
                }
                chargeData.value =
                    NumberUtil.parseDoubleScale(it.charge.toString(), 2)
                disChargeData.value =
                    NumberUtil.parseDoubleScale(it.discharge.toString(), 2)
                chargeData.note = getString(R.string.充电量)
                disChargeData.note = getString(R.string.放电量)
                chargeData.color = ChartHelper.colorList[0]
                disChargeData.color = ChartHelper.colorList[1]
                chargeDataBeanList.add(chargeData)
                disChargeDataBeanList.add(disChargeData)
            }
            // Padding example: 3 entries give addSize 4, split 2 in front and 2 behind for 7
            // total; 4 entries give 1 in front and 2 behind. Each padding slot puts one shared
            // blank bean in both lists.
            if (chargeDataBeanList.size < 7) {
                //补齐至7条，空数据前后各填充一半
                val addSize = 7 - chargeDataBeanList.size
                var frontSize = addSize / 2;
                var backSize = addSize - frontSize;
                for (i in 0 until frontSize) {
                    val chargeData = ChartDataBean()
                    chargeData.time = ""
                    chargeData.value = ""
                    chargeDataBeanList.add(0, chargeData)
                    disChargeDataBeanList.add(0, chargeData)
                }
                for (i in 0 until backSize) {
                    val chargeData = ChartDataBean()
                    chargeData.time = ""
                    chargeData.value = ""
                    chargeDataBeanList.add(chargeData)
                    disChargeDataBeanList.add(chargeData)
                }
            }
            barDataSetList.add(chargeDataBeanList)
            barDataSetList.add(disChargeDataBeanList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return barDataSetList
    }

    /**
     * 定时器间隔4分钟
     */
    private fun startTimer() {
        // 如果存在，则不处理
        if (mTimerTask != null) {
            return
        }
        mCurrentTime = Int.MAX_VALUE
        mTimer = Timer()
        // run executes on the Timer's background thread, so the view-model calls are posted to the
        // UI thread.
        val task = object : TimerTask() {
            override fun run() {
                // Each tick decrements the counter before refreshing; the else branch cancels and
                // clears the timer only once the counter reaches zero.
                if (mCurrentTime > 0) {
                    mCurrentTime--
                    ThreadUtils.runOnUiThread {
                        if (type == 0) {
                            mCurrentVM?.getDailyPowerCurveData(this@StoreSystemInfoFullFragment, mContext)
                        } else {
                            mCurrentVM?.getChargeAndDischargeData(
                                this@StoreSystemInfoFullFragment,
                                mContext,
                                type
                            )
                        }
                    }
                } else {
                    mTimer?.cancel()
                    mTimerTask?.cancel()
                    mTimer = null
                    mTimerTask = null
                    ThreadUtils.runOnUiThread {
                    }
                }
            }
        }
        mTimerTask = task
        // schedule with a period uses fixed-delay timing: the first run after 4000 ms, then 240000
        // ms after each previous run started.
        mTimer?.schedule(task, 4000L, 4 * 60 * 1000L)
    }

    /**
     * 关闭定时器
     */
    fun stopTimer() {
        // Clearing both fields lets a later startTimer create a fresh Timer instead of returning
        // early.
        mTimer?.cancel()
        mTimerTask?.cancel()

        mTimer = null
        mTimerTask = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The refresh runs for the fragment's whole life, including while its view is gone, and
        // ends here.
        stopTimer()
    }
}
