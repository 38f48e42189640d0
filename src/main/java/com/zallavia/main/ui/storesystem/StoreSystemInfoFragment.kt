/*
 * Shows one energy chart for a storage system and refreshes it on a timer. The type read from the
 * arguments decides the path: type 0 builds a line chart of two power series and requests the
 * daily power curve from StoreSystemVm, while any other type builds a bar chart and requests
 * charge and discharge amounts with that type. initView creates the chart and hides it, and
 * initData sends the first request, starts the timer and subscribes to the view model's action
 * stream. Each response becomes two ChartDataBean series through a dealWith method, checkUnit may
 * rescale them and change the unit label, ChartHelper draws them, and loadChartFooter builds the
 * matching legend.
 */
package com.zallavia.main.ui.storesystem

import com.hjq.demo.app.vm.vm.DataObserver
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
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
import com.zallavia.main.ui.station.bean.ChartDataBean
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.ui.storesystem.powerfullscreen.StoreSystemPowerFullScreenActivity
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.UnitUtils
import java.util.Timer
import java.util.TimerTask
import kotlin.math.abs

/**
 * These are argument keys, but newInstance and initView use string literals with the same text, so
 * a changed constant must be changed there too.
 */
const val STORE_SYSTEM_INFO_TYPE = "STORE_SYSTEM_INFO_TYPE"
/**
 * Type 0 selects the line chart and the power curve request. Types 1, 2 and 3 select the bar
 * chart, and only 1 and 2 shorten bar labels to the text after the first dash.
 */
const val STORE_SYSTEM_INFO_REAL_TIME = 0x00
const val STORE_SYSTEM_INFO_MONTH = 0x01
const val STORE_SYSTEM_INFO_YEAR = 0x02
const val STORE_SYSTEM_INFO_TOTAL = 0x03

const val STORE_SYSTEM_HIDE_FULL_SCREEN_TYPE = "STORE_SYSTEM_HIDE_FULL_SCREEN_TYPE"

class StoreSystemInfoFragment : AppVmFragment<StoreSystemVm>() {
    companion object {
        /**
         * Stores the chart type and the hide-full-screen flag in the arguments, where initView
         * reads them back; they default to 0 and false when absent.
         */
        fun newInstance(type: Int, hideFullScreen: Boolean = false): StoreSystemInfoFragment {
            val fragment = StoreSystemInfoFragment()
            val bundle = Bundle().apply {
                putInt("STORE_SYSTEM_INFO_TYPE", type)
                putBoolean("STORE_SYSTEM_HIDE_FULL_SCREEN_TYPE", hideFullScreen)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_store_system_info
    }

    /**
     * These lookups are getters, so findViewById runs on every access and returns null before the
     * view exists or after it is gone; nearly every use goes through a safe call.
     */
    val tvChartUnit: AppCompatTextView? get() =
        view?.findViewById(R.id.tv_chart_unit)

    val ivChartFull: AppCompatImageView? get() =
        view?.findViewById(R.id.iv_chart_full)

    val ivChartEmpty: AppCompatImageView? get() =
        view?.findViewById(R.id.iv_chart_empty)

    val llChartContent: LinearLayout? get() =
        view?.findViewById(R.id.ll_chart_content)


    val llChartLegend: LinearLayout? get() =
        view?.findViewById(R.id.ll_chart_legend)

    val llInfoContent: LinearLayout? get() =
        view?.findViewById(R.id.ll_info_content)


    var type = 0
    var hideFullScreen = false

    /**
     * Only the chart that matches the type is assigned in initView; reading the other one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lineChart: LineChart

    lateinit var barchart: BarChart

    override fun initView() {
        type = arguments?.getInt("STORE_SYSTEM_INFO_TYPE") ?: 0
        hideFullScreen = arguments?.getBoolean("STORE_SYSTEM_HIDE_FULL_SCREEN_TYPE") ?: false

        if (hideFullScreen) {
            ivChartFull?.visibility = View.GONE
        }

        ClickUtil.applySingleDebouncing(ivChartFull) {
            val intent = Intent(mContext, StoreSystemPowerFullScreenActivity::class.java)
            intent.putExtra("STORE_SYSTEM_INFO_TYPE", type)
            startActivity(intent)
        }

        if (type == 0) {
            lineChart = LineChart(mContext)
            // initView must run while the fragment is attached, because the height lookup
            // dereferences its context with !!.
            lineChart.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, context?.resources?.getDimension(R.dimen.dp_200)!!.toInt()
            )
            llChartContent?.addView(lineChart)

            ChartHelper.loadLineChart(mContext, lineChart, getString(R.string.电站_发电功率))
            tvChartUnit?.text = "${getString(R.string.图表_单位)} : kW"
        } else {
            barchart = BarChart(mContext)
            barchart.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, context?.resources?.getDimension(R.dimen.dp_200)!!.toInt()
            )
            llChartContent?.addView(barchart)

            ChartHelper.loadBarChart(mContext, barchart, getString(R.string.电站_发电功率))

            tvChartUnit?.text = "${getString(R.string.图表_单位)} : kWh"
        }

        // The chart stays INVISIBLE, which keeps its space, until the first non-empty response
        // makes it visible.
        llChartContent?.visibility = View.INVISIBLE
    }

    /**
     * Sends one request at once; the timer repeats it later, and the observer subscribed here
     * handles the responses.
     */
    override fun initData() {
        if (type == 0) {
            // 日功率曲线
            mCurrentVM?.getDailyPowerCurveData(this@StoreSystemInfoFragment, context = mContext)
        } else {
            // 日充放电量
            mCurrentVM?.getChargeAndDischargeData(this@StoreSystemInfoFragment, context = mContext, type = type)
        }

        startTimer()

        initObserver()
    }

    private fun initObserver() {
        // Both branches follow the same path. Empty or missing data shows the empty icon;
        // otherwise the chart is shown, filled, rescaled and given a legend.
        mCurrentVM?.action?.observe(this, DataObserver { it ->
            when (it.action) {
                "ACTION_GET_DAILY_POWER_CURVE_DATA" -> {

                    // The safe cast only checks that msg is an ArrayList; the element type is not
                    // checked at runtime.
                    val data = it.msg as? ArrayList<StoreSystemDailyPowerCurveBean.StoreSystemDailyPowerCurveData>

                    if (data != null && data.size > 1) {
                        // Sorting compares time_f as text, and a null time counts as an empty
                        // string and comes first. The order is chronological only when times use a
                        // fixed-width form, such as 09:05 before 10:00.
                        data.sortBy {
                            it.time_f?.toString() ?: ""
                        }
                    }

                    if (!data.isNullOrEmpty()) {
                        llChartContent?.visibility = View.VISIBLE
                        ivChartEmpty?.visibility = View.INVISIBLE

                        val mData = dealWithDailyPowerCurveData(data)

                        val unit = checkUnit(mData, 0)

                        tvChartUnit?.text = "${getString(R.string.图表_单位)} : " + unit

                        ChartHelper.setMultLineData(mContext, lineChart, mData, isFixedYAxis = true)

                        // At most 8 x-axis labels are forced: 96 points give 8 labels and 5 points
                        // give 5.
                        if (mData.isNotEmpty() && mData[0].size > 8) {
                            lineChart.xAxis.setLabelCount(8, true)
                        } else {
                            lineChart.xAxis.setLabelCount(mData.firstOrNull()?.size ?: 0, true)
                        }

                        // The legend names follow the order of the two series from
                        // dealWithDailyPowerCurveData, so index 0 and index 1 line up with their
                        // colours.
                        loadChartFooter(arrayListOf(getString(R.string.系统有功功率), getString(R.string.电网关口点功率)))
                    } else {
                        ivChartEmpty?.visibility = View.VISIBLE
                        llChartContent?.visibility = View.INVISIBLE
                    }
                }

                "ACTION_GET_CHARGE_AND_DISCHARGE_DATA" -> {
                    val data = it.msg as? ArrayList<StoreSystemChargeDischargeBarChartBean>
                    if (!data.isNullOrEmpty()) {
                        llChartContent?.visibility = View.VISIBLE
                        ivChartEmpty?.visibility = View.INVISIBLE

                        val mData = dealWithChargeAndDisChargeData(data)

                        val unit = checkUnit(mData, 1)

                        tvChartUnit?.text = "${getString(R.string.图表_单位)} : " + unit

                        ChartHelper.setMultBarChart(barchart, mData, label = "", isFixedYAxis = true, isRoundBar = true)

                        loadChartFooter(arrayListOf(getString(R.string.充电量), getString(R.string.放电量)))
                    } else {
                        ivChartEmpty?.visibility = View.VISIBLE
                        llChartContent?.visibility = View.INVISIBLE
                    }
                }
            }
        })
    }

    /**
     * Rebuilds the legend from scratch with one layout_chart_foot view per name. The mark is
     * coloured from roundColorList for the line chart or from gradientColorList for bars, using
     * the index modulo the list size, so extra names reuse colours.
     */
    fun loadChartFooter(nameList: ArrayList<String>) {
        // An empty list only clears the legend and leaves its layout params untouched.
        if (nameList.isEmpty()) {
            llChartLegend?.removeAllViews()
            return
        }

        llChartLegend?.removeAllViews()
        nameList.forEachIndexed { index, s ->
            val view = ViewUtils.layoutId2View(R.layout.layout_chart_foot)

            val tvChartNote = view.findViewById<AppCompatTextView>(R.id.tv_chart_note)
            val vMarkView = view.findViewById<View>(R.id.v_mark_view)

            tvChartNote.text = s

            if (type == 0) {
                vMarkView?.setBackgroundResource(ChartHelper.roundColorList[index % ChartHelper.roundColorList.size])
            } else {
                vMarkView?.setBackgroundResource(ChartHelper.gradientColorList[index % ChartHelper.gradientColorList.size])
            }

            llChartLegend?.addView(view)
        }

        // The !! requires the legend layout to exist, which holds only while the fragment's view
        // is present.
        val lp = llChartLegend!!.layoutParams as LinearLayout.LayoutParams
        lp.gravity = Gravity.CENTER_VERTICAL
        llChartLegend?.layoutParams = lp
    }

    /**
     * Builds two parallel series with one point each per record. Series 0 takes the first element
     * of key 2 from the record's JSON values, and series 1 takes the first element of key 3. Every
     * record adds a point to both series, even when a key is missing, so their lengths stay equal.
     * Any exception, such as a null time_f reaching the !!, returns an empty outer list, because
     * the series are added only after the loop.
     */
    fun dealWithDailyPowerCurveData(datas: ArrayList<StoreSystemDailyPowerCurveBean.StoreSystemDailyPowerCurveData>): ArrayList<ArrayList<ChartDataBean>> {
        val chartDatas1 = ArrayList<ChartDataBean>()
        val chartDatas2 = ArrayList<ChartDataBean>()
        val charts = ArrayList<ArrayList<ChartDataBean>>()

        try {
            for (data in datas) {
                val values = GsonUtils.fromJson(
                    data.values,
                    StoreSystemDailyPowerCurveBean.StoreSystemDailyPowerCurveDataValues::class.java
                )

                val chartData1 = ChartDataBean()
                val chartData2 = ChartDataBean()

                // A time containing a space keeps only its second space-separated token, so "x
                // 13:45" becomes 13:45; a time without a space is kept whole.
                val timeParts = data.time_f?.split(" ")
                if (timeParts!!.size > 1) {
                    chartData1.time = timeParts[1]
                    chartData2.time = timeParts[1]
                } else {
                    chartData1.time = data.time_f
                    chartData2.time = data.time_f
                }

                if (values.`2` != null && values.`2`?.size!! > 0) {
                    // Values above 1000 in magnitude keep full precision so that checkUnit can
                    // rescale them; smaller values are brought to two decimal places by
                    // parseDoubleScale.
                    if (abs(NumberUtil.parseDouble(values.`2`?.get(0))) > 1000) {
                        chartData1.value = NumberUtil.parseDouble(values.`2`?.get(0)).toString()
                    } else {
                        chartData1.value =
                            NumberUtil.parseDoubleScale(NumberUtil.parseDouble(values.`2`?.get(0)).toString(), 2)
                            .toString()
                    }

                    chartData1.note = getString(R.string.系统有功功率) + " : "
                }

                if (values.`3` != null && values.`3`?.size!! > 0) {
                    if (abs(NumberUtil.parseDouble(values.`3`?.get(0))) > 1000) {
                        chartData2.value = NumberUtil.parseDouble(values.`3`?.get(0)).toString()
                    } else {
                        chartData2.value =
                            NumberUtil.parseDoubleScale(NumberUtil.parseDouble(values.`3`?.get(0)).toString(), 2)
                            .toString()
                    }

                    chartData2.note = getString(R.string.电网关口点功率) + " : "
                }

                chartData1.color = ChartHelper.colorList[0]
                chartData2.color = ChartHelper.colorList[1]

                chartDatas1.add(chartData1)
                chartDatas2.add(chartData2)
            }

            charts.add(chartDatas1)
            charts.add(chartDatas2)

            return charts
        } catch (e: Exception) {
            e.printStackTrace()

            return charts
        }
    }

    /**
     * Builds charge bars (series 0) and discharge bars (series 1), one pair per record, then pads
     * both series to a centred minimum width. As with the power curve, any exception returns an
     * empty outer list.
     */
    fun dealWithChargeAndDisChargeData(datas: ArrayList<StoreSystemChargeDischargeBarChartBean>): ArrayList<ArrayList<ChartDataBean>> {
        val chartDatas1 = ArrayList<ChartDataBean>()
        val chartDatas2 = ArrayList<ChartDataBean>()
        val charts = ArrayList<ArrayList<ChartDataBean>>()

        try {
            for (data in datas) {

                val chartData1 = ChartDataBean()
                val chartData2 = ChartDataBean()

                chartData1.time = data.time ?: ""
                chartData2.time = data.time ?: ""

                // For types 1 and 2 a label such as A-B-C becomes B, the text between the first
                // and second dash; a label without a dash stays whole.
                if (type == 1 || type == 2) {
                    var timeParts = data.time?.split("-")!!
                    if (timeParts.size > 1) {
                        chartData1.time = timeParts[1]
                        chartData2.time = timeParts[1]
                    }
                }

                // The sentinel -9999 in either field sets both fields of that record to zero, and
                // it changes the input bean itself.
                if (data.charge == "-9999" || data.discharge == "-9999") {
                    data.charge = "0"
                    data.discharge = "0"
                }

                // Large values keep their original text and smaller ones go to two decimal places,
                // the same rule as the power curve.
                if (abs(NumberUtil.parseDouble(data.charge)) > 1000) {
                    chartData1.value = data.charge.toString()
                } else {
                    chartData1.value = NumberUtil.parseDoubleScale(data.charge.toString(), 2)
                }

                if (abs(NumberUtil.parseDouble(data.discharge)) > 1000) {
                    chartData2.value = data.discharge.toString()
                } else {
                    chartData2.value = NumberUtil.parseDoubleScale(data.discharge.toString(), 2)
                }

                chartData1.note = getString(R.string.充电量)
                chartData2.note = getString(R.string.放电量)

                chartData1.color = ChartHelper.colorList[0]
                chartData2.color = ChartHelper.colorList[1]

                chartDatas1.add(chartData1)
                chartDatas2.add(chartData2)
            }

            // The padding target keeps the parity of the record count, so the gap is always even
            // and splits equally. For example, 3 records pad to 7 with 2 blanks on each side, 4
            // records pad to 8 with 2 on each side, and 9 records get no padding.
            val BAR_CHART_DISPLAY_COUNT = if (chartDatas1.size % 2 == 0) {
                8
            } else {
                7
            }

            // 数据不足时在两端补空数据，使柱状图居中
            if (chartDatas1.size < BAR_CHART_DISPLAY_COUNT) {
                val lackItemCount = BAR_CHART_DISPLAY_COUNT - chartDatas1.size
                val lackItemStartCount = lackItemCount / 2
                val lackItemEndCount = lackItemCount - lackItemStartCount

                repeat(lackItemStartCount) {
                    val chartData = ChartDataBean().apply {
                        time = ""
                        value = ""
                    }
                    // Each blank is one object shared by both series, and checkUnit skips its
                    // empty value.
                    chartDatas1.add(0, chartData)
                    chartDatas2.add(0, chartData)
                }

                repeat(lackItemEndCount) {
                    val chartData = ChartDataBean().apply {
                        time = ""
                        value = ""
                    }
                    chartDatas1.add(chartData)
                    chartDatas2.add(chartData)
                }
            }

            charts.add(chartDatas1)
            charts.add(chartDatas2)

            return charts
        } catch (e: Exception) {
            e.printStackTrace()

            return charts
        }
    }

    /**
     * A non-null mTimerTask marks a running timer: startTimer checks it and stopTimer clears it.
     * mCurrentTime counts the remaining runs down from Int.MAX_VALUE.
     */
    var mTimer: Timer? = null
    var mTimerTask: TimerTask? = null
    var mCurrentTime = Int.MAX_VALUE

    /**
     * 启动定时器请求实时数据
     */
    private fun startTimer() {
        // Returns at once if a timer is already running, so a second call does not start another
        // one.
        if (mTimerTask != null) {
            return
        }
        mCurrentTime = Int.MAX_VALUE
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            // run executes on the Timer's own thread, so the request is posted to the main thread.
            override fun run() {
                if (mCurrentTime > 0) {
                    mCurrentTime--
                    ThreadUtils.runOnUiThread {
                        if (type == 0) {
                            // 日功率曲线
                            mCurrentVM?.getDailyPowerCurveData(this@StoreSystemInfoFragment, context = mContext)
                        } else {
                            // 日充放电量
                            mCurrentVM?.getChargeAndDischargeData(this@StoreSystemInfoFragment, context = mContext, type = type)
                        }
                    }
                } else {
                    // When the count is used up, the timer cancels itself and clears both fields,
                    // which lets startTimer create a new one.
                    mTimer?.cancel()
                    mTimerTask?.cancel()

                    mTimer = null
                    mTimerTask = null
                    ThreadUtils.runOnUiThread {
                    }
                }
            }
        }

        //延迟4s， 循环间隔4min
        mTimer?.schedule(mTimerTask, 4 * 1000, 240 * 1000)
    }

    /**
     * 停止定时器，不再请求实时数据
     */
    fun stopTimer() {
        mTimer?.cancel()
        mTimerTask?.cancel()

        mTimer = null
        mTimerTask = null
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
    }


    /**
     * Picks the unit label and rescales values in place. If any non-empty value in any series
     * exceeds 1000 in magnitude, every non-empty value in all series goes through
     * UnitUtils.transPowerUnit, is brought to two decimals, and the unit becomes MW or MWh. A
     * value of exactly 1000 does not trigger this. For example, one point at 1500 among points at
     * 200 converts all of them.
     */
    fun checkUnit(dataSet: ArrayList<ArrayList<ChartDataBean>>, type: Int): String {
        // The type parameter shadows the fragment's field. Callers pass 0 for the power line and 1
        // for the bar data, and only 0 yields kW.
        var unit = if (type == 0) {
            "kW"
        }else {
            "kWh"
        }
        var largeValue = false

        // 判断是否有超过1000的值
        for (list in dataSet) {
            for (data in list) {
                if (data.value == null || data.value == "") {
                    continue
                }
                if (abs(NumberUtil.parseFloat(data.value)) > 1000) {
                    largeValue = true
                }
            }
        }

        // 有超过1000的值时，转换单位
        if (largeValue) {
            for (list in dataSet) {
                for (data in list) {
                    if (data.value == null || data.value == "") {
                        continue
                    }
                    var value = NumberUtil.parseDouble(data.value)
                    value = UnitUtils.transPowerUnit(value, 1, 2)
                    data.value = NumberUtil.parseDoubleScale(value.toString(), 2)

                }
            }

            unit = if (type == 0) {
                "MW"
            }else {
                "MWh"
            }

        }

        return unit
    }

}
