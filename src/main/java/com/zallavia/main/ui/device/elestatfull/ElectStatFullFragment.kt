/*
 * Shows a device's electricity statistics full screen, as power curves for a single day or as
 * energy bars for a week, month, year or a fifth mode that has no date selector. The date type
 * from the arguments is fixed for the instance. initView uses it to build the first time window
 * from today and to create a line chart or a bar chart, and initListener wires the picker and the
 * arrows that move that window. initData sends the first request and registers observers that turn
 * view-model results into ChartDataBean series and a legend. The listeners and observers share
 * mStartTime, mEndTime, mWeekDate and mType, and each request reads them. The observers
 * dereference whichever chart initView created, so initView must run before any result arrives.
 */
package com.zallavia.main.ui.device.elestatfull

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ViewUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.haibin.calendarview.CalendarUtil
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.DateDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.zallavia.main.ui.device.elestat.ElectStatAction
import com.zallavia.main.ui.device.elestat.ElectStatBean
import com.zallavia.main.ui.device.elestat.ElectStatVm
import com.zallavia.main.ui.station.bean.ChartDataBean
import com.zallavia.main.ui.station.bean.CurveTypeBean
import com.zallavia.main.ui.station.bean.StationCurveDataBean
import com.zallavia.main.ui.station.calview.FullWeekSelectDialog
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.ui.station.stationfullscreen.dialog.SelectCurveTypeDialog
import com.zallavia.main.util.AppDialog
import com.zallavia.main.util.ClickUtil
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The type parameter makes mCurrentVM an ElectStatVm, and every request and observed stream in
 * this fragment goes through it.
 */
class ElectStatFullFragment : AppVmFragment<ElectStatVm>() {

    /**
     * Values 0, 1, 2 and 3 select day, week, month and year. Any other value hides the date
     * selector and leaves both window bounds empty. Bundle.getInt yields 0 for a missing key, so a
     * fragment built without arguments behaves as day mode.
     */
    val mDateType: Int by lazy {
        arguments?.getInt("dateType") ?: 0
    }

    /**
     * Passed as a number to the statistics and power-data requests and as a string to the
     * type-list requests. It falls back to 0 when there are no arguments.
     */
    val mDeviceId: Long by lazy {
        arguments?.getLong("deviceId") ?: 0L
    }

    /**
     * Every view below is resolved lazily from mView on first access. A Kotlin lazy caches its
     * first result, null included, so touching one of these before mView is set would leave it
     * null for the life of the fragment.
     */
    val ivEmpty: AppCompatImageView? by lazy { mView?.findViewById(R.id.iv_chart_empty) }

    //选择日期图表
    val clSelector: ConstraintLayout? by lazy { mView?.findViewById(R.id.cl_elect_stat_selector) }
    /**
     * The left and right arrows step the window back or forward by one unit of the current date
     * type.
     */
    val ivLeft: AppCompatImageView? by lazy { mView?.findViewById(R.id.iv_elect_stat_selector_left) }
    val ivRight: AppCompatImageView? by lazy { mView?.findViewById(R.id.iv_elect_stat_selector_right) }
    /**
     * For the day, month and year modes this text is also the source that the arrows and pickers
     * parse, so it must keep the "yyyy-MM-dd", "yyyy-MM" or "yyyy" format respectively.
     */
    val tvDate: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_elect_stat_date_pick) }
    /**
     * Shows " : " followed by the unit that came with the last result.
     */
    val tvChartUnit: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_elect_stat_chart_unit) }
    /**
     * Receives exactly one chart, which initView adds.
     */
    val llChartContainer: LinearLayout? by lazy { mView?.findViewById(R.id.ll_station_detail_chart) }
    val vLine: View? by lazy { mView?.findViewById(R.id.v_line) }
    /**
     * initView creates only one of these two charts. The other stays null, so any code that uses
     * !! on a chart must run only in the matching mode.
     */
    var lineChart: LineChart? = null
    var barChart: BarChart? = null
    /**
     * initView sets this to true only for date type 0, which is the single mode that uses the line
     * chart and power-curve types.
     */
    var lineType = true  //true:日曲线选择  false:非日曲线选择
    /**
     * Opens the curve-type or bar-type dialog. Its label depends on the mode.
     */
    val tvCurveSelection: TextView? by lazy { mView?.findViewById(R.id.tv_curve_selection) }
    /**
     * Holds the legend rows that loadChartFooter builds.
     */
    val llChartBottom: LinearLayout? by lazy { mView?.findViewById(R.id.ll_chart_bottom) }

    /**
     * Made visible only in day mode, where it opens an explanatory notice.
     */
    val ivPowerQuestion: AppCompatImageView? by lazy { mView?.findViewById(R.id.iv_power_question) }


    //选择date年 月 周的具体日期
    var mWeekDate: String = ""

    //选择年月的开始时间 结束时间  选择周的开始时间、结束时间
    var mStartTime: String = ""
    /**
     * The week requests send mEndTime, the Saturday at 23:59:59. The month and year requests from
     * the picker, the arrows and initData send mStartTime instead.
     */
    var mEndTime: String = ""

    //当前选择的统计类型，多个以逗号分隔
    var mType = ""

    //曲线类型选择框
    var showCurveType = false

    //柱状图类型选择框
    var showBarType = false

    /**
     * Legend names from the latest power-curve result. It is cleared and refilled on each
     * emission.
     */
    var nameList: ArrayList<String> = arrayListOf()

    /**
     * Legend text for bar mode when the name list is empty. It is set from a single pick in the
     * bar dialog or from the first bar type.
     */
    var mSelectBarName = ""

    /**
     * The keys "deviceId" and "dateType" written here must match the keys that the lazy properties
     * read.
     */
    companion object {

        fun newInstance(deviceId: Long, dateType: Int): ElectStatFullFragment {
            val fragment = ElectStatFullFragment()
            val bundle = Bundle()
            bundle.putLong("deviceId", deviceId)
            bundle.putInt("dateType", dateType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The layout must contain every id looked up by the lazy view properties.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_elect_stat_full
    }

    /**
     * Builds the opening state in a fixed order: the mode flag, then the selection button, then
     * the window for today, then the chart, and the listeners last, so that they start from the
     * computed values.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Only day mode draws power curves. Every other mode draws bars.
        lineType = mDateType == 0


        tvCurveSelection?.text =
            if (mDateType == 0) getString(R.string.曲线选择) else getString(R.string.电量选择)
        // If the type list has not loaded yet, the click starts the load and sets a pending flag
        // instead of opening an empty dialog. In day mode the curveTypes observer checks that flag
        // and opens the dialog once the list arrives.
        ClickUtil.applySingleDebouncing(tvCurveSelection) {
            if (mDateType == 0) {
                val curveTypes = mCurrentVM.curveTypes.value
                if (curveTypes == null || curveTypes.isEmpty()) {
                    mCurrentVM.listPowerType(this, mContext, mDeviceId.toString(), true)
                    showCurveType = true
                    return@applySingleDebouncing
                }
                // This path is reached only after the list was found non-null and non-empty just
                // above.
                showCurveTypeDialog(mCurrentVM.curveTypes.value!!)
            } else {
                val curveTypes = mCurrentVM.barTypes.value
                if (curveTypes == null || curveTypes.isEmpty()) {
                    mCurrentVM.listElectricityType(this, mContext, mDeviceId.toString(), true)
                    showBarType = true
                    return@applySingleDebouncing
                }
                showCurveTypeDialog(mCurrentVM.barTypes.value!!, true)
            }
        }
        //获取当前时间
        val calendar = Calendar.getInstance()
        // Calendar.MONTH counts from zero, hence the +1. Single digits are padded, so a month of 3
        // and a day of 5 become "03" and "05", which matches the "yyyy-MM-dd" pattern that the
        // arrows later parse back.
        var year = calendar.get(Calendar.YEAR).toString()
        var month = (calendar.get(Calendar.MONTH) + 1).toString()
        var date = calendar.get(Calendar.DATE).toString()
        if (month.length == 1) month = "0$month"
        if (date.length == 1) date = "0$date"

        // Day mode covers one calendar day from 00:00:00 to 23:59:59.
        if (mDateType == 0) {
            ivPowerQuestion?.visibility = View.VISIBLE
            val currentTime = "$year-$month-$date"
            tvDate?.text = currentTime
            mStartTime = "$currentTime 00:00:00"
            mEndTime = "$currentTime 23:59:59"
        } else if (mDateType == 1) {
            val currentTime = "$year-$month-$date"
            var time: Date
            //当前时间星期天
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            time = dateFormat.parse(currentTime) as Date
            // DAY_OF_WEEK value 1 is Calendar.SUNDAY.
            if (calendar.get(Calendar.DAY_OF_WEEK) != 1) {
                calendar.time = time
                calendar.add(Calendar.DAY_OF_MONTH, -7)
            }
            //取包含当天的周日至周六
            val todayFormat = SimpleDateFormat("yyyy-MM-dd")
            val today = todayFormat.format(calendar.time)
            val fromDate = getWeekFirstDay(today, true)
            val endDate = getWeekFirstDay(today, false)
            // mWeekDate holds the Sunday that opens the shown week. The arrows step it by seven
            // days.
            mWeekDate = fromDate
            tvDate?.text = "$fromDate ~ $endDate"
            mStartTime = "$fromDate 00:00:00"
            mEndTime = "$endDate 23:59:59"
        } else if (mDateType == 2) {
            tvDate?.text = "$year-$month"
            mStartTime = "$year-$month-01 00:00:00"
            mEndTime =
                "$year-$month-${CalendarUtil.getMonthDaysCount(year.toInt(), month.toInt())} 23:59:59"
        } else if (mDateType == 3) {
            tvDate?.text = year
            mStartTime = "$year-01-01 00:00:00"
            mEndTime = "$year-12-31 23:59:59"
        } else {
            mStartTime = ""
            mEndTime = ""
            tvDate?.visibility = View.INVISIBLE
            ivLeft?.visibility = View.INVISIBLE
            ivRight?.visibility = View.INVISIBLE
            vLine?.visibility = View.INVISIBLE
            clSelector?.visibility = View.INVISIBLE
        }

        //折线图
        if (lineType) {
            // The line chart is added with zero height and a weight of 1, so its size along the
            // container comes from the weight. The LayoutParams given to addView replace the ones
            // set just before.
            lineChart = LineChart(context)
            lineChart?.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).also {
                it.marginStart = 20
                it.marginEnd = 20
            }
            llChartContainer?.addView(
                lineChart, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    1f
                ))
        } else {
            // The bar chart gets the same container treatment as the line chart.
            barChart = BarChart(context)
            barChart?.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).also {
                it.marginStart = 20
                it.marginEnd = 20
            }
            llChartContainer?.addView(
                barChart, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                    1f
                ))
        }

        // The chart is configured once here, before any data arrives. The observers then only
        // replace its data.
        if (lineType) {
            ChartHelper.loadLineChart(mContext, lineChart!!, getString(R.string.电站详情_发电量))
        } else {
            ChartHelper.loadBarChart(mContext, barChart!!, getString(R.string.电站详情_发电量))
        }
        // Runs last because the click handlers read the window fields computed above.
        initListener()
    }

    /**
     * Wires four debounced click targets: the question icon, the date text and the two arrows.
     * Each path that changes the window rewrites the text and both time bounds before it sends a
     * new request.
     */
    private fun initListener() {
        // Only shows a notice. Confirming it does nothing further.
        ClickUtils.applySingleDebouncing(ivPowerQuestion) {
            val noticeContent = getString(R.string.功率曲线_名词解释)
            AppDialog.showNoticeDialog(mContext, noticeContent, object : ScrollMessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                }
            })
        }


        // Opens the picker that matches the mode. Each confirmation recomputes the window from the
        // choice and asks for new data.
        ClickUtils.applySingleDebouncing(tvDate) {
            if (mDateType == 0) {
                // Day mode starts from the date currently shown and, on selection, calls
                // getListPowerData with the current curve types, not getElectricityStatistics.
                DateDialog.Builder(requireContext())
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate(tvDate?.text.toString())
                    .setListener(object : DateDialog.OnListener {
                        override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                            // The picker returns plain integers, so they are padded back to two
                            // digits to keep the "yyyy-MM-dd" text that the arrows parse.
                            val dateStr = "$year-${
                                if (month < 10) "0$month" else month.toString()
                            }-${if (day < 10) "0$day" else day.toString()}"
                            tvDate?.text = dateStr
                            mStartTime = "$dateStr 00:00:00"
                            mEndTime = "$dateStr 23:59:59"
                            mCurrentVM.getListPowerData(
                                this@ElectStatFullFragment,
                                mContext,
                                mDeviceId,
                                mType,
                                mDateType,
                                mStartTime,
                                mEndTime
                            )
                        }
                    })
                    .show()
            } else if (mDateType == 1) {
                // The week dialog is seeded from mWeekDate. If it does not split into exactly
                // three parts, the click opens nothing.
                val week = mWeekDate.split("-")
                if (week.size != 3) {
                    return@applySingleDebouncing
                }
                val year = week[0].toInt()
                val month = week[1].toInt()
                val day = week[2].toInt()

                // Reassembles the parsed parts with padding, so the dialog always receives a
                // two-digit month and day.
                val selectDate = "$year-${
                    if (month < 10) "0$month" else month.toString()
                }-${if (day < 10) "0$day" else day.toString()}"

                FullWeekSelectDialog.Builder(requireContext())
                    .setGravity(Gravity.BOTTOM)
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setSelectDate(selectDate)
                    .setHeight(
                        ScreenUtils.getAppScreenHeight()
                    )
                    .setWidth(
                        ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_100)
                    )
                    .setListener(object : FullWeekSelectDialog.OnListener {
                        // Only startDate is used. The range is rebuilt from it through
                        // getWeekFirstDay, so the shown week always runs from a Sunday to the
                        // following Saturday.
                        override fun onConfirm(dialog: BaseDialog?, date: String, startDate: String, endDate: String) {
                            mWeekDate = startDate
                            val startTime = getWeekFirstDay(true)
                            val endTime = getWeekFirstDay(false)
                            tvDate?.text = "$startTime ~ $endTime"
                            mStartTime = "$startTime 00:00:00"
                            mEndTime = "$endTime 23:59:59"
                            // Week requests pass the window's end rather than its start.
                            mCurrentVM.getElectricityStatistics(
                                lifecycleOwner,
                                mContext,
                                mDeviceId,
                                mDateType,
                                mEndTime,
                                mType
                            )
                        }
                    })
                    .show()

            } else if (mDateType == 2) {
                // The picker is seeded with day 01 appended to the shown "yyyy-MM" and hides the
                // day column, so only year and month are taken from the result.
                DateDialog.Builder(requireContext())
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate("${tvDate?.text.toString()}-01")
                    .setIgnoreDay()
                    .setListener(object : DateDialog.OnListener {
                        override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                            val dateStr = "$year-${if (month < 10) "0$month" else month.toString()}"
                            tvDate?.text = dateStr
                            mStartTime = "$dateStr-01 00:00:00"
                            // The end day follows the chosen month's length, read from
                            // CalendarUtil.
                            mEndTime = "$dateStr-${CalendarUtil.getMonthDaysCount(year, month)} 23:59:59"
                            mCurrentVM.getElectricityStatistics(
                                lifecycleOwner,
                                mContext,
                                mDeviceId,
                                mDateType,
                                mStartTime,
                                mType
                            )
                        }
                    })
                    .show()
            } else if (mDateType == 3) {
                // The picker's range extends to next year, which matches the one-year-ahead limit
                // of the right arrow.
                val currentTime = Calendar.getInstance()
                val futureYear = currentTime.get(Calendar.YEAR) + 1
                DateDialog.Builder(requireContext(), endYear = futureYear)
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate("${tvDate?.text.toString()}-01-01")
                    .setIgnoreDay()
                    .setIgnoreMonth()
                    .setListener(object : DateDialog.OnListener {
                        override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                            val dateStr = year.toString()
                            tvDate?.text = dateStr
                            mStartTime = "$dateStr-01-01 00:00:00"
                            mEndTime = "$dateStr-12-31 23:59:59"
                            mCurrentVM.getElectricityStatistics(
                                lifecycleOwner,
                                mContext,
                                mDeviceId,
                                mDateType,
                                mStartTime,
                                mType
                            )
                        }
                    })
                    .show()
            }
        }

        // Moves the window back by one unit. No step may land before the 2000-01-01 floor parsed
        // in each branch.
        ClickUtils.applySingleDebouncing(ivLeft) {
            if (mDateType == 0) {
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // Parsing the shown text means that the text must still be in "yyyy-MM-dd" form
                // here, or the cast of the parse result fails.
                val time = sdf.parse(tvDate?.text.toString()) as Date
                calendar.time = time
                calendar.add(Calendar.DAY_OF_MONTH, -1)

                val calendar2 = Calendar.getInstance()
                val time2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01")
                calendar2.time = time2

                // Both sides are parsed at local midnight, so stepping back from the floor date
                // itself is the first step that is refused.
                if (calendar.timeInMillis < calendar2.timeInMillis) {
                    toast(R.string.公共_超出设置范围)
                    return@applySingleDebouncing
                }


                //格式为 yyyy-MM-dd
                val dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
                    calendar.time as Date
                )
                tvDate?.text = dateStr

                mStartTime = "$dateStr 00:00:00"
                mEndTime = "$dateStr 23:59:59"
                mCurrentVM.getListPowerData(
                    this,
                    mContext,
                    mDeviceId,
                    mType,
                    mDateType,
                    mStartTime,
                    mEndTime
                )
            } else if (mDateType == 1) {
                // Week mode steps from mWeekDate rather than from the text, because the text holds
                // a range. Seven days before a Sunday is the previous Sunday.
                val calendar: Calendar = Calendar.getInstance()
                calendar.time =
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(mWeekDate) as Date
                calendar.add(Calendar.DAY_OF_MONTH, -7)


                val calendar2 = Calendar.getInstance()
                val time2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01")
                calendar2.time = time2

                // The week is refused only when its new Sunday falls before the floor.
                if (calendar.timeInMillis < calendar2.timeInMillis) {
                    toast(R.string.公共_超出设置范围)
                    return@applySingleDebouncing
                }

                val time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
                    calendar.time as Date
                )
                mWeekDate = time
                //获取日期详细信息
                val startTime = getWeekFirstDay(true)
                val endTime = getWeekFirstDay(false)
                tvDate?.text = "$startTime ~ $endTime"

                mStartTime = "$startTime 00:00:00"
                mEndTime = "$endTime 23:59:59"
                //查询列表数据
                mCurrentVM.getElectricityStatistics(
                    lifecycleOwner,
                    mContext,
                    mDeviceId,
                    mDateType,
                    mEndTime,
                    mType
                )
            } else if (mDateType == 2) {
                // Parsing "yyyy-MM" gives the first day of that month at midnight, and one month
                // is subtracted from that.
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM", Locale.getDefault())
                val time = sdf.parse(tvDate?.text.toString()) as Date
                calendar.time = time
                calendar.add(Calendar.MONTH, -1)

                val calendar2 = Calendar.getInstance()
                val time2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01")
                calendar2.time = time2

                if (calendar.timeInMillis < calendar2.timeInMillis) {
                    toast(R.string.公共_超出设置范围)
                    return@applySingleDebouncing
                }

                val dateStr = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(
                    calendar.time as Date
                )
                tvDate?.text = dateStr
                mStartTime = "$dateStr-01 00:00:00"
                // Calendar.MONTH is zero-based, hence the +1 when asking CalendarUtil for the new
                // month's length.
                mEndTime =
                    "$dateStr-${
                        CalendarUtil.getMonthDaysCount(
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1
                        )
                    } 23:59:59"
                mCurrentVM.getElectricityStatistics(
                    lifecycleOwner,
                    mContext,
                    mDeviceId,
                    mDateType,
                    mStartTime,
                    mType
                )
            } else if (mDateType == 3) {
                // The shown year parses to January 1 of that year before one year is subtracted.
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy", Locale.getDefault())
                val time = sdf.parse(tvDate?.text.toString()) as Date
                calendar.time = time
                calendar.add(Calendar.YEAR, -1)

                val calendar2 = Calendar.getInstance()
                val time2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01")
                calendar2.time = time2

                if (calendar.timeInMillis < calendar2.timeInMillis) {
                    toast(R.string.公共_超出设置范围)
                    return@applySingleDebouncing
                }

                val dateStr = SimpleDateFormat("yyyy", Locale.getDefault()).format(
                    calendar.time as Date
                )
                tvDate?.text = dateStr
                mStartTime = "$dateStr-01-01 00:00:00"
                mEndTime = "$dateStr-12-31 23:59:59"
                mCurrentVM.getElectricityStatistics(
                    lifecycleOwner,
                    mContext,
                    mDeviceId,
                    mDateType,
                    mStartTime,
                    mType
                )
            }
        }

        // Moves the window forward by one unit. Each mode has its own limit on how far ahead it
        // may go.
        ClickUtils.applySingleDebouncing(ivRight) {
            if (mDateType == 0) {
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val time = sdf.parse(tvDate?.text.toString()) as Date
                calendar.time = time
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                //跟现在的时间比较大小
                val currentTime = System.currentTimeMillis()
                val nextTime = calendar.timeInMillis
                // The candidate is the next day's midnight, and it is allowed while it lies less
                // than 24 hours past now. Example: with today shown at 15:00, tomorrow's midnight
                // is 9 hours ahead and is accepted. The day after is 33 hours ahead and is
                // refused.
                if (nextTime > currentTime + 86400000) {
                    toast(R.string.提示_时间不能晚于当前时间)
                    return@applySingleDebouncing
                }
                //格式为 yyyy-MM-dd
                val dateStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
                    calendar.time as Date
                )
                tvDate?.text = dateStr
                mStartTime = "$dateStr 00:00:00"
                mEndTime = "$dateStr 23:59:59"
                //查询列表数据
                mCurrentVM.getListPowerData(
                    this,
                    mContext,
                    mDeviceId,
                    mType,
                    mDateType,
                    mStartTime,
                    mEndTime
                )
            } else if (mDateType == 1) {
                val calendar: Calendar = Calendar.getInstance()
                calendar.time =
                    SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(mWeekDate) as Date
                // The next week is accepted only if its Sunday at midnight is not later than now.
                calendar.add(Calendar.DAY_OF_MONTH, 7)

                val time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
                    calendar.time as Date
                )
                if (calendar.timeInMillis > System.currentTimeMillis()) {
                    toast(R.string.提示_时间不能晚于当前时间)
                    return@applySingleDebouncing
                }
                mWeekDate = time
                //获取日期详细信息
                val startTime = getWeekFirstDay(true)
                val endTime = getWeekFirstDay(false)
                tvDate?.text = "$startTime ~ $endTime"

                mStartTime = "$startTime 00:00:00"
                mEndTime = "$endTime 23:59:59"

                //查询列表数据
                mCurrentVM.getElectricityStatistics(
                    lifecycleOwner,
                    mContext,
                    mDeviceId,
                    mDateType,
                    mEndTime,
                    mType
                )
            } else if (mDateType == 2) {
                // The month limit is the first day of the month after the current one. Example:
                // with the current month shown, the next month starts exactly at the limit and
                // passes, because the check uses strictly greater. The month after that exceeds
                // the limit and is refused.
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM", Locale.getDefault())
                val time = sdf.parse(tvDate?.text.toString()) as Date
                calendar.time = time
                calendar.add(Calendar.MONTH, 1)

                val dateStr = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(
                    calendar.time as Date
                )

                // Formatting now as "yyyy-MM" and parsing it back truncates it to midnight on the
                // first of the current month, so that the limit lines up with the parsed
                // candidate.
                val current = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(
                    System.currentTimeMillis()
                )

                val currentTime = Calendar.getInstance()
                val currentDf = SimpleDateFormat("yyyy-MM", Locale.getDefault())
                val currentDate = currentDf.parse(current) as Date
                currentTime.time = currentDate
                currentTime.add(Calendar.MONTH, 1)
                //跟现在的时间比较大小
                if (calendar.timeInMillis > currentTime.timeInMillis) {
                    toast(R.string.提示_时间不能晚于当前时间)
                    return@applySingleDebouncing
                }

                tvDate?.text = dateStr
                mStartTime = "$dateStr-01 00:00:00"
                mEndTime =
                    "$dateStr-${
                        CalendarUtil.getMonthDaysCount(
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH) + 1
                        )
                    } 23:59:59"
                mCurrentVM.getElectricityStatistics(
                    lifecycleOwner,
                    mContext,
                    mDeviceId,
                    mDateType,
                    mStartTime,
                    mType
                )
            } else if (mDateType == 3) {
                // The year limit mirrors the month case. One year past the current year is
                // reachable, and any later year is refused.
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy", Locale.getDefault())
                val time = sdf.parse(tvDate?.text.toString()) as Date
                calendar.time = time
                calendar.add(Calendar.YEAR, 1)
                val dateStr = SimpleDateFormat("yyyy", Locale.getDefault()).format(
                    calendar.time as Date
                )
                val current = SimpleDateFormat("yyyy", Locale.getDefault()).format(
                    System.currentTimeMillis()
                )

                val currentTime = Calendar.getInstance()
                val currentDf = SimpleDateFormat("yyyy", Locale.getDefault())
                val currentDate = currentDf.parse(current) as Date
                currentTime.time = currentDate
                currentTime.add(Calendar.YEAR, 1)

                //跟现在的时间比较大小
                if (calendar.timeInMillis > currentTime.timeInMillis) {
                    toast(R.string.提示_时间不能晚于当前时间)
                    return@applySingleDebouncing
                }

                tvDate?.text = dateStr
                mStartTime = "$dateStr-01-01 00:00:00"
                mEndTime = "$dateStr-12-31 23:59:59"
                mCurrentVM.getElectricityStatistics(
                    lifecycleOwner,
                    mContext,
                    mDeviceId,
                    mDateType,
                    mStartTime,
                    mType
                )
            }
        }

    }

    /**
     * Day mode only makes sure that the curve types are loaded. The curveTypes observer then picks
     * the first type and fetches the curves. Other modes request statistics at once, using mType
     * when it is set and otherwise the first loaded bar type, which is null if none has loaded.
     */
    override fun initData() {
        if (mDateType == 0) {
            val curveTypes = mCurrentVM.curveTypes.value
            if (curveTypes == null || curveTypes.isEmpty()) {
                mCurrentVM.listPowerType(this, mContext, mDeviceId.toString(), true)
            }
        } else {
            // mType is filled beforehand only if setBarTypeList ran with a non-empty list.
            if (mType.isEmpty()) {
                // Week mode sends the window's end, while month, year and other modes send its
                // start.
                if (mDateType == 1) {
                    mCurrentVM.getElectricityStatistics(
                        lifecycleOwner,
                        mContext,
                        mDeviceId,
                        mDateType,
                        mEndTime,
                        mCurrentVM.barTypes.value?.getOrNull(0)?.type
                    )
                } else {
                    mCurrentVM.getElectricityStatistics(
                        lifecycleOwner,
                        mContext,
                        mDeviceId,
                        mDateType,
                        mStartTime,
                        mCurrentVM.barTypes.value?.getOrNull(0)?.type
                    )
                }
            } else {
                if (mDateType == 1) {
                    mCurrentVM.getElectricityStatistics(
                        lifecycleOwner,
                        mContext,
                        mDeviceId,
                        mDateType,
                        mEndTime,
                        mType
                    )
                } else {
                    mCurrentVM.getElectricityStatistics(
                        lifecycleOwner,
                        mContext,
                        mDeviceId,
                        mDateType,
                        mStartTime,
                        mType
                    )
                }
            }
        }

        // Observers are registered after the first requests are sent.
        initObserver()
    }

    /**
     * Registers three observers: the action stream with statistics results and wait signals, the
     * curve-type list, and the power-curve data.
     */
    private fun initObserver() {
        // Dispatches on the action string. An unknown action is ignored.
        mCurrentVM.action.observe(this, DataObserver<ElectStatAction> { data ->
            when (data.action) {
                "ACTION_GET_ELECTRICITY_STATISTICS" -> {
                    //更新电量统计图
                    val electStatBean = data.msg as ElectStatBean
                    // A missing unit leaves only " : " shown.
                    tvChartUnit?.text = " : ${electStatBean.listUnit ?: ""}"
                    // If either axis is missing or empty, both charts are hidden and the empty
                    // image is shown. No legend is rebuilt.
                    if (electStatBean.elecList?.x_data.isNullOrEmpty() ||
                        electStatBean.elecList?.y_data.isNullOrEmpty()
                    ) {
                        ivEmpty?.visibility = View.VISIBLE
                        barChart?.visibility = View.GONE
                        lineChart?.visibility = View.GONE
                        return@DataObserver
                    }
                    if (lineType) {
                        lineChart?.visibility = View.VISIBLE
                        barChart?.visibility = View.GONE
                    } else {
                        lineChart?.visibility = View.GONE
                        barChart?.visibility = View.VISIBLE
                    }
                    ivEmpty?.visibility = View.GONE
                    // Holds one series per y_data entry, in order, so that the series index
                    // selects the color.
                    val list = arrayListOf<ArrayList<ChartDataBean>>()


                    // A series is filled only when its value count equals the x_data count.
                    // Otherwise it is added empty, which keeps the later series at their color
                    // positions.
                    electStatBean.elecList?.y_data?.forEachIndexed { yIndex, y ->
                        val curveDataBean = arrayListOf<ChartDataBean>()
                        if (electStatBean.elecList?.x_data != null) {
                            if (electStatBean.elecList?.y_data?.get(yIndex)?.ydata?.size == electStatBean.elecList!!.x_data!!.size) {
                                electStatBean.elecList!!.x_data!!.forEachIndexed { xIndex, time ->

                                    val bean = ChartDataBean()
                                    bean.time = time
                                    // Colors cycle through colorList. With n colors, series n
                                    // takes the first color again.
                                    bean.color =
                                        ChartHelper.colorList[yIndex % ChartHelper.colorList.size]
                                    // A missing value becomes an empty string.
                                    bean.value = y.ydata?.get(xIndex) ?: ""
                                    bean.note = y.name ?: ""
                                    curveDataBean.add(bean)
                                }
                            }
                        }
                        // In mode 4, a series with fewer than 7 points is padded with blank
                        // entries, about half before and half after. Example: 3 points gives 4
                        // blanks split 2 and 2. 4 points gives 3 blanks split 1 before and 2
                        // after.
                        if(curveDataBean.size < 7 && mDateType == 4){
                            val more = 7 - curveDataBean.size
                            val pre = more / 2
                            val post = more - pre
                            for (i in 0 until pre){
                                val bean = ChartDataBean()
                                bean.time = ""
                                bean.value = ""

                                curveDataBean.add(0, bean)
                            }
                            for (i in 0 until post){
                                val bean = ChartDataBean()
                                bean.time = ""
                                bean.value = ""

                                curveDataBean.add(bean)
                            }
                        }
                        list.add(curveDataBean)
                    }
                    // Only mode 0 feeds the line chart. Each other mode feeds the bar chart,
                    // choosing the single-series or multi-series helper by the number of series.
                    when (mDateType) {
                        0 -> {
                            if (list.size == 1) {
                                ChartHelper.setLineData(
                                    mContext,
                                    lineChart!!,
                                    list[0],
                                    "",
                                    true
                                )
                            } else {
                                ChartHelper.setMultLineData(
                                    mContext,
                                    lineChart!!,
                                    list,
                                    ChartHelper.colorList
                                )
                            }
                        }
                        1 -> {
                            if (list.size == 1) {
                                ChartHelper.setBarData(
                                    mContext,
                                    barChart!!,
                                    list[0],
                                    "",
                                    true, true
                                )
                            } else {
                                ChartHelper.setMultBarChart(
                                    barChart!!,
                                    list,
                                    ChartHelper.colorList,
                                    "",
                                    true, true
                                )
                            }
                        }
                        // Months and years pass the shown period followed by "-" as the string
                        // argument. Weeks and mode 4 pass an empty string.
                        2 -> {
                            if (list.size == 1) {
                                ChartHelper.setBarData(
                                    mContext,
                                    barChart!!,
                                    list[0],
                                    "${tvDate?.text.toString()}-", true
                                )
                            } else {
                                ChartHelper.setMultBarChart(
                                    barChart!!,
                                    list,
                                    ChartHelper.colorList,
                                    "${tvDate?.text.toString()}-", true, true
                                )
                            }


                        }
                        3 -> {
                            if (list.size == 1) {
                                ChartHelper.setBarData(
                                    mContext,
                                    barChart!!,
                                    list[0],
                                    "${tvDate?.text.toString()}-", true
                                )
                            } else {
                                ChartHelper.setMultBarChart(
                                    barChart!!,
                                    list,
                                    ChartHelper.colorList,
                                    "${tvDate?.text.toString()}-", true, true
                                )
                            }
                        }
                        4 -> {
                            if (list.size == 1) {
                                ChartHelper.setBarData(
                                    mContext,
                                    barChart!!,
                                    list[0],
                                    "",
                                    true, true
                                )
                            } else {
                                ChartHelper.setMultBarChart(
                                    barChart!!,
                                    list,
                                    ChartHelper.colorList,
                                    "",
                                    true, true
                                )
                            }
                        }
                        else -> {
                            // Modes outside 0 to 4 draw only a single series. With several series,
                            // the chart data is left unchanged.
                            if (list.size == 1) {
                                ChartHelper.setBarData(mContext, barChart!!, list[0], "", true, true)
                            }
                        }
                    }
                    // Legend names follow y_data order, including entries whose series was left
                    // empty, and missing names become "".
                    val listName = arrayListOf<String>()
                    electStatBean.elecList?.y_data?.forEach {
                        listName.add(it.name ?: "")
                    }
                    loadChartFooter(listName)
                }

                "ACTION_GET_ELECTRICITY_STATISTICS_FAIL" -> {
                    // A failure hides only the bar chart and shows the empty image.
                    barChart?.visibility = View.GONE
                    ivEmpty?.visibility = View.VISIBLE
                }

                "startWaiting" -> {
                    // Any earlier wait dialog is replaced rather than stacked.
                    showWaitDialog()
                }

                "stopWaiting" -> {
                    dismissWaitDialog()
                }
            }
        })

        // The first list that arrives while mType is empty, whose first entry has a non-empty
        // type, seeds mType with that type and fetches the curves. Later lists do not refetch
        // while mType is set.
        mCurrentVM.curveTypes.observe(this, DataObserver {
            if (it != null) {
                if (mType.isEmpty() && it.isNotEmpty() && !TextUtils.isEmpty(it[0].type)) {
                    mType = it[0].type!!
                    mCurrentVM.getListPowerData(
                        this,
                        mContext,
                        mDeviceId,
                        mType,
                        mDateType,
                        mStartTime,
                        mEndTime
                    )
                }
                // Opens the dialog that a click requested before the list had loaded, and clears
                // the flag so that it opens only once.
                if (showCurveType) {
                    showCurveType = false
                    showCurveTypeDialog(it)
                }
            }
        })

        // Builds one line per power output, dereferences lineChart with !!, and falls back to "kW"
        // as the unit label.
        mCurrentVM.powerStatisticData.observe(this, DataObserver {
            tvChartUnit?.text = " : ${it.unit ?: "kW"}"
            val list = it.powerStatisticOutputs
            llChartBottom?.removeAllViews()
            // Elvis binds tighter than >, so this reads (size ?: 0) > 0, and a null list shows the
            // empty image.
            if (list?.size ?: 0 > 0) {
                ivEmpty?.visibility = View.GONE
            } else {
                ivEmpty?.visibility = View.VISIBLE
            }
            val dataList: java.util.ArrayList<java.util.ArrayList<ChartDataBean>> = arrayListOf()
            // Cleared so that the legend lists only the outputs of this emission.
            nameList.clear()
            list?.forEachIndexed { index, it1 ->
                nameList.add(it1.name ?: "")
                val data: java.util.ArrayList<ChartDataBean> = arrayListOf()
                it1.statisticOutputList?.forEach { it2 ->
                    val dataBean = ChartDataBean()
                    dataBean.time = it2.time
                    dataBean.value = it2.value
                    // Each output's points share one color, chosen by the output's index in the
                    // same cycling way as in the statistics chart.
                    dataBean.color = ChartHelper.colorList[index % ChartHelper.colorList.size]
                    dataBean.note = it1.name ?: ""
                    data.add(dataBean)
                }
                dataList.add(data)
            }


            // The line chart is redrawn even when the list is empty, in which case it gets no
            // series.
            ChartHelper.setMultLineData(
                mContext,
                lineChart!!,
                dataList,
                ChartHelper.colorList,
                it.unit ?: ""
            )
            loadChartFooter(nameList)
        })
    }


    /**
     * 获取日期
     */
    private fun getWeekFirstDay(isSunDay: Boolean): String {
        // Converts mWeekDate into a week bound. The FRANCE locale makes the week start on Monday,
        // so setting DAY_OF_WEEK to SUNDAY moves to the Sunday that ends that Monday-first week,
        // not to the Sunday before it. A Sunday maps to itself, and a Monday maps to the Sunday
        // six days later.
        val calendar = Calendar.getInstance(Locale.FRANCE)
        //获取当前日期
        calendar.time =
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(mWeekDate) as Date
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        return if (isSunDay) {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
        } else {
            // Six days after that Sunday is the Saturday that closes the range shown to the user.
            calendar.add(Calendar.DATE, 6)
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
        }
    }

    /**
     * Same computation on an explicit date. initView uses it before mWeekDate has been set.
     */
    private fun getWeekFirstDay(date: String, isSunDay: Boolean): String {
        val calendar = Calendar.getInstance(Locale.FRANCE)
        //获取当前日期
        calendar.time =
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date) as Date
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        return if (isSunDay) {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
        } else {
            calendar.add(Calendar.DATE, 6)
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
        }
    }

    /**
     * 曲线类型选择弹窗
     */
    private fun showCurveTypeDialog(
        curveTypes: List<CurveTypeBean>,
        barType: Boolean = false
    ) {
        // Lists each type's name and preselects the indices whose type appears in the
        // comma-separated mType.
        val list = ArrayList<String>()

        //之前选择的曲线类型下标
        val typeList = arrayListOf<Int>()
        val split = mType.split(",")
        curveTypes.forEachIndexed { index, curveTypeBean ->
            list.add("${curveTypeBean.name}")
            if (split.contains(curveTypeBean.type))
                typeList.add(index)
        }
        // Bar mode allows one pick and, on confirm, requests statistics and hands the choice to
        // the host activity. Curve mode allows up to four picks and refetches the curves.
        if (barType) {
            SelectCurveTypeDialog.Builder(mContext)
                .setTitle("")
                .setList(list)
                .setMaxSelect(1)
                .setWidth(ScreenUtils.getAppScreenWidth() / 2)
                .setSelect(
                    typeList
                )
                .setListener(object : SelectCurveTypeDialog.OnListener<String> {
                    override
                    fun onSelected(dialog: BaseDialog?, data: HashMap<Int, String>) {
                        // Joins the picked types with commas in the map's iteration order, not in
                        // the order of picking. Picks at indices 0 and 2 give the type at index 0,
                        // a comma, then the type at index 2.
                        var type = ""
                        data.forEach {
                            type += "${curveTypes[it.key].type},"
                        }
                        // Drops the trailing comma. An empty pick leaves mType empty.
                        if (type.endsWith(",")) {
                            //去掉最后一个逗号
                            type = type.substring(0, type.length - 1)
                        }

                        mType = type
                        if (data.size == 1) {
                            // The name of a single pick becomes the bar legend label.
                            mSelectBarName = data.toList().first().second ?: ""
                        }
                        // Both branches send mEndTime for every date type.
                        if (mDateType == 1) {
                            mCurrentVM.getElectricityStatistics(
                                lifecycleOwner,
                                mContext,
                                mDeviceId,
                                mDateType,
                                mEndTime,
                                mType
                            )
                        } else {
                            mCurrentVM.getElectricityStatistics(
                                lifecycleOwner,
                                mContext,
                                mDeviceId,
                                mDateType,
                                mEndTime,
                                mType
                            )
                        }
                        // The bar dialog opens only from nonzero date types, so this check always
                        // holds here. The pick is passed on only when the host is an
                        // ElectStatFullScreenActivity.
                        if (mDateType != 0) {
                            if (attachActivity is ElectStatFullScreenActivity) {
                                (attachActivity as ElectStatFullScreenActivity).saveBarType(mType)
                            }
                        }
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                })
                .show()
        } else {
            // Curve mode allows up to four types at once.
            SelectCurveTypeDialog.Builder(mContext)
                .setTitle("")
                .setList(list)
                .setMaxSelect(4)
                .setWidth(ScreenUtils.getAppScreenWidth() / 2)
                .setSelect(
                    typeList
                )
                .setListener(object : SelectCurveTypeDialog.OnListener<String> {
                    override
                    fun onSelected(dialog: BaseDialog?, data: HashMap<Int, String>) {
                        var type = ""
                        data.forEach {
                            type += "${curveTypes[it.key].type},"
                        }
                        if (type.endsWith(",")) {
                            //去掉最后一个逗号
                            type = type.substring(0, type.length - 1)
                        }
                        mType = type
                        // Refetches the curves for the current window with the new comma-joined
                        // types.
                        mCurrentVM.getListPowerData(
                            this@ElectStatFullFragment,
                            mContext,
                            mDeviceId,
                            type,
                            mDateType,
                            mStartTime,
                            mEndTime
                        )
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                })
                .show()
        }
    }

    /**
     * Rebuilds the legend from scratch. An empty list produces a single row, labeled with the
     * generation-power string in line mode or with mSelectBarName in bar mode. Otherwise each name
     * gets a row whose mark follows the chart's color cycle.
     */
    @SuppressLint("SetTextI18n")
    fun loadChartFooter(nameList: ArrayList<String>) {
        if (nameList.isEmpty()) {
            llChartBottom?.removeAllViews()
            val footView = ViewUtils.layoutId2View(R.layout.layout_chart_foot)
            val tvName = footView.findViewById<AppCompatTextView>(R.id.tv_chart_note)
            val markView = footView.findViewById<View?>(R.id.v_mark_view)
            if (lineType) {
                tvName?.text = getString(R.string.电站_发电功率)
                markView?.setBackgroundResource(R.drawable.rect_gradient_green)
            } else {
                tvName?.text = mSelectBarName
                markView?.setBackgroundResource(R.drawable.rect_gradient_green)
            }
            llChartBottom?.addView(footView)
            // The cast needs llChartBottom to exist and to carry LinearLayout parameters, which
            // means its parent must be a LinearLayout.
            val layoutParams = llChartBottom?.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            llChartBottom?.layoutParams = layoutParams
            return
        }
        llChartBottom?.removeAllViews()
        nameList.forEachIndexed { index, s ->
            val footView = ViewUtils.layoutId2View(R.layout.layout_chart_foot)
            val tvName = footView.findViewById<AppCompatTextView>(R.id.tv_chart_note)
            val markView = footView.findViewById<View?>(R.id.v_mark_view)
            tvName.text = s
            if (lineType) {
                // Line and bar modes draw their marks from different drawable lists, each cycled
                // by index in the same way as the chart colors.
                markView?.setBackgroundResource(ChartHelper.roundColorList[index % ChartHelper.roundColorList.size])
            } else {
                markView?.setBackgroundResource(ChartHelper.gradientColorList[index % ChartHelper.gradientColorList.size])
            }
            llChartBottom?.addView(footView)
        }
        val layoutParams = llChartBottom?.layoutParams as LinearLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        llChartBottom?.layoutParams = layoutParams
    }

    //修改柱状图
    fun setBarType(barType: String) {
        // Runs in the fragment's lifecycleScope, so the work is cancelled when the fragment's
        // lifecycle is destroyed.
        lifecycleScope.launch {
            mCurrentVM.setBarTypeBlock(barType, this@ElectStatFullFragment)
        }
    }

    /**
     * A null list is ignored. If this runs before initData, a non-empty list lets the first
     * statistics request use its first type through mType.
     */
    fun setBarTypeList(list: List<CurveTypeBean>?) {
        if (list != null) {
            mCurrentVM.barTypes.value = list
            // The first entry becomes the default selection and label. An empty list leaves both
            // as empty strings.
            mSelectBarName = mCurrentVM.barTypes.value?.getOrNull(0)?.name ?: ""
            mType = mCurrentVM.barTypes.value?.getOrNull(0)?.type ?: ""
        }
    }

    /**
     * Holds the wait dialog that is currently shown, if any.
     */
    var waitDialog: DialogPlus? = null

    /**
     * Dismisses any earlier dialog first, so that only one wait dialog is shown at a time.
     */
    private fun showWaitDialog() {
        if (waitDialog != null) {
            waitDialog?.dismiss()
        }
        waitDialog = DialogPlus.newDialog(mContext)
            .setContentHolder(ViewHolder(R.layout.wait_dialog))
            .setContentBackgroundResource(R.drawable.shape_white_corner_16_trans)
            .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setGravity(Gravity.CENTER)
            .create()
        waitDialog?.show()
    }

    /**
     * The dismissal runs on the UI thread 100 ms later and reads the field at that moment, so it
     * closes whichever dialog is current then.
     */
    private fun dismissWaitDialog() {
        ThreadUtils.runOnUiThreadDelayed({
            waitDialog?.dismiss()
        }, 100L)
    }

    /**
     * Schedules the wait dialog's dismissal before the fragment is torn down.
     */
    override fun onDestroy() {
        dismissWaitDialog()
        super.onDestroy()
    }
}
