/*
 * Shows one device's electricity statistics for a single day, week, month or year, chosen once by
 * the dateType argument (0 day, 1 week, 2 month, 3 year; any other value hides the date selector).
 * initView derives the first period and builds a line chart for days or a bar chart otherwise,
 * then initListener wires the date picker, the previous/next arrows and the zoom button. Every
 * period change rewrites tvDate, mStartTime and mEndTime together and asks the view model for
 * data, sending mEndTime for weeks and mStartTime otherwise. initObserver turns each result into
 * totals, chart series and a legend. The arrows parse the period back out of tvDate or mWeekDate,
 * so both must keep their formats.
 */
package com.zallavia.main.ui.device.elestat

import com.hjq.base.BaseDialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ViewUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.haibin.calendarview.CalendarUtil
import com.hjq.base.BaseActivity
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.DateDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.zallavia.main.ui.device.elestatfull.ElectStatFullScreenActivity
import com.zallavia.main.ui.station.bean.ChartDataBean
import com.zallavia.main.ui.station.calview.WeekSelectDialog
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.ui.station.listener.DateTypeListener
import com.zallavia.main.util.AppDialog
import com.zallavia.main.util.ClickUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ElectStatFragment :
    AppVmFragment<ElectStatVm>() {

    companion object {
        /**
         * 创建fragment
         */
        fun newInstance(deviceId: Long, dateType: Int): ElectStatFragment {
            // The keys "deviceId" and "dateType" must match the ones read by mDeviceId and
            // mDateType, which fall back to 0 when no arguments are set.
            val fragment = ElectStatFragment()
            val args = Bundle()
            args.putLong("deviceId", deviceId)
            args.putInt("dateType", dateType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Decides both the chart kind and every date branch below; being lazy, it is read once and
     * kept, and a missing key yields 0, the day type.
     */
    val mDateType: Int by lazy { arguments?.getInt("dateType") ?: 0 }
    val mDeviceId: Long by lazy { arguments?.getLong("deviceId") ?: 0L }
    /**
     * Each view lookup is lazy and cached on first read, so these must first be touched after
     * mView exists; a read before that would keep null for the fragment's lifetime.
     */
    val ivEmpty: AppCompatImageView? by lazy { mView?.findViewById(R.id.iv_chart_empty) }

    //选择器
    val clSelector: ConstraintLayout? by lazy { mView?.findViewById(R.id.cl_elect_stat_selector) }
    val ivLeft: AppCompatImageView? by lazy { mView?.findViewById(R.id.iv_elect_stat_selector_left) }
    val ivRight: AppCompatImageView? by lazy { mView?.findViewById(R.id.iv_elect_stat_selector_right) }
    /**
     * Its text is state, not just display: the arrows and pickers parse it back as yyyy-MM-dd for
     * days, yyyy-MM for months and yyyy for years, while weeks show "start ~ end" and keep their
     * date in mWeekDate instead.
     */
    val tvDate: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_elect_stat_date_pick) }

    //统计
    val tvChartUnit: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_elect_stat_chart_unit) }
    val tvUseUnit: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_elec_stat_use_unit) }
    val ivZoom: AppCompatImageView? by lazy { mView?.findViewById(R.id.iv_elect_stat_zoom) }
    //发电统计
    val clGen: ConstraintLayout? by lazy { mView?.findViewById(R.id.cl_elec_stat_gen) }

    val tvGen: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_elec_stat_gen_title) }
    val tvGenUnit: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_elec_stat_gen_unit) }
    val clUse: ConstraintLayout? by lazy { mView?.findViewById(R.id.cl_elec_stat_use) }
    val tvUse: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_elec_stat_use_title) }
    val clRevenue: ConstraintLayout? by lazy { mView?.findViewById(R.id.cl_elec_stat_revenue) }
    val tvRevenue: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_elec_stat_revenue_title) }
    val tvRevenueUnit: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_elec_stat_revenue_unit) }

    val tv_elec_stat_gen_sub_title: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_elec_stat_gen_sub_title) }
    val tv_elec_stat_use_sub_title: AppCompatTextView? by lazy { mView?.findViewById(R.id.tv_elec_stat_use_sub_title) }


    //图数据
    val llChartContent: LinearLayout? by lazy { mView?.findViewById(R.id.ll_chart_content) }
    val llChartLegend: LinearLayout? by lazy { mView?.findViewById(R.id.ll_chart_legend) }

    val vLine: View? by lazy { mView?.findViewById(R.id.v_line) }
    val ivPowerQuestion: AppCompatImageView? by lazy { mView?.findViewById(R.id.iv_power_question) }
    /**
     * Only one of these two is ever created, by initView: lineChart when lineType is true,
     * barChart otherwise; the observer dereferences the matching one with !!.
     */
    var lineChart: LineChart? = null
    var barChart: BarChart? = null
    var lineType = true
    /**
     * For weeks, a yyyy-MM-dd day that, on every week path, holds the shown week's first day, a
     * Sunday, which the arrows shift by seven days.
     */
    var mWeekDate = ""
    /**
     * Period bounds in "yyyy-MM-dd HH:mm:ss", the start at 00:00:00 and the end at 23:59:59; both
     * stay empty for date types outside 0 to 3.
     */
    var mStartTime = ""
    var mEndTime = ""


    /**
     * Told about dates picked in the tvDate dialogs only; the arrow buttons change the period
     * without notifying it.
     */
    internal var dateTypeListener: DateTypeListener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_elect_stat
    }

    override fun initView() {
        // Only the day view uses a line chart; weeks, months, years and any other type use a bar
        // chart.
        lineType = mDateType == 0 //0:日;1:周;2:月;3:年
        val c: Calendar = Calendar.getInstance() //实时日历
        val year = c[Calendar.YEAR].toString() //获取当前年份
        // Calendar.MONTH is zero-based, so January reads 0 and is shifted to 1 here.
        var month = (c[Calendar.MONTH] + 1).toString() //在原基础上+1
        var day = c[Calendar.DATE].toString() //获取当前日
        // Padding keeps every built string in the fixed-width shape that SimpleDateFormat and the
        // arrow handlers parse back.
        if (month.length == 1) { //小于10前面补0
            month = "0$month" //例如: 09
        }
        if (day.length == 1) { //小于10前面补0
            day = "0$day"
        }
        if (mDateType == 0) {
            ivPowerQuestion?.setVisibility(View.VISIBLE)
            val time = "$year-$month-$day"
            tvDate?.setText(time)
            mStartTime = "$time 00:00:00"
            mEndTime = "$time 23:59:59"
        } else if (mDateType == 1) {
            val time = "$year-$month-$day"
            val dateLocal = SimpleDateFormat("yyyy-MM-dd").parse(time)
            val cDate = Calendar.getInstance()
            // Calendar.SUNDAY is 1. On any other day the reference date moves one week back before
            // the week is resolved; on a Sunday it stays today. Example: today a Wednesday goes
            // back to the previous Wednesday, whose Monday-first week ends on the Sunday three
            // days before today, so the range runs from that Sunday to the Saturday three days
            // after today. On a Sunday the range starts today. Either way the shown
            // Sunday-to-Saturday range contains today.
            if (cDate[Calendar.DAY_OF_WEEK] != 1) {
                cDate.time = dateLocal
                cDate.add(Calendar.DATE, -7)
            }
            val startDate = SimpleDateFormat("yyyy-MM-dd").format(cDate.time)
            // The value stored in monday is the Sunday returned by getWeekFirstDay with true, and
            // sunday is the Saturday six days later; startDate and endDate are the same string.
            val monday = getWeekFirstDay(startDate, true)
            val endDate = SimpleDateFormat("yyyy-MM-dd").format(cDate.time)
            val sunday = getWeekFirstDay(endDate, false)
            // mWeekDate keeps this Sunday so the arrows and the week dialog can step from it.
            mWeekDate = monday
            tvDate?.setText("$monday ~ $sunday")
            mStartTime = "$monday 00:00:00"
            mEndTime = "$sunday 23:59:59"
        } else if (mDateType == 2) {
            tvDate?.setText("$year-$month")
            mStartTime = "$year-$month-01 00:00:00"
            // getMonthDaysCount is given the 1-based month here, so the end bound is the real last
            // day of the month, for example "30" for month 04.
            mEndTime =
                "$year-$month-" + CalendarUtil.getMonthDaysCount(year.toInt(), month.toInt()) + " 23:59:59"
        } else if (mDateType == 3) {
            tvDate?.setText(year)
            mStartTime = "$year-01-01 00:00:00"
            mEndTime = "$year-12-31 23:59:59"
        } else {
            // Any other type has no period: initData then sends an empty mStartTime, and the whole
            // selector is hidden so the period cannot be changed.
            mStartTime = ""
            mEndTime = ""
            tvDate?.setVisibility(View.INVISIBLE)
            ivLeft?.setVisibility(View.INVISIBLE)
            ivRight?.setVisibility(View.INVISIBLE)
            vLine?.setVisibility(View.INVISIBLE)
            clSelector?.setVisibility(View.GONE)
        }
        // The line chart gets a fixed dp_140 height, while the bar chart fills its parent with
        // dp_140 as minimum height; context!! throws if the fragment is not attached when initView
        // runs.
        if (lineType) {
            lineChart = LineChart(context)
            val height = context?.resources?.getDimension(R.dimen.dp_140)!!.toInt()
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height
            )
            // Margins are set in raw pixels, not dp, so their visual size varies with screen
            // density.
            layoutParams.marginStart = 20
            layoutParams.marginEnd = 20
            lineChart?.setLayoutParams(layoutParams)
            llChartContent?.addView(lineChart)
        } else {
            barChart = BarChart(context)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.marginStart = 20
            layoutParams.marginEnd = 20
            barChart?.setLayoutParams(layoutParams)
            barChart?.setMinimumHeight(context?.resources?.getDimension(R.dimen.dp_140)!!.toInt())
            llChartContent?.addView(barChart)
        }
        // The chart set up here must be the one the observer fills: mDateType 0 goes to lineChart,
        // every other type to barChart, matching lineType.
        if (lineType) {
            ChartHelper.loadLineChart(mContext, lineChart!!, getString(R.string.电站_发电功率))
        } else {
            ChartHelper.loadBarChart(
                mContext,barChart!!,getString(R.string.发电统计_电量统计_发电量))
        }
        // Listeners are wired only after the chart exists and the first period is stored, because
        // the handlers read tvDate, mWeekDate and the charts.
        initListener()
    }

    private fun initListener() {
        // initView makes ivPowerQuestion visible only for the day type, so this explanation dialog
        // is opened from there; its listener does nothing on close.
        ClickUtils.applySingleDebouncing(ivPowerQuestion){
            var note = getString(R.string.功率曲线_名词解释)
            AppDialog.showNoticeDialog(mContext, note, ScrollMessageDialog.OnListener {

            })
        }
        ClickUtils.applySingleDebouncing(tvDate) {
            // Each branch opens a picker seeded from the current period and, on confirm, updates
            // the displayed text and both bounds before sending the request, so the request always
            // carries the new bounds.
            if (mDateType == 0) {
                DateDialog.Builder(requireContext())
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate("${tvDate?.text}")
                    .setListener { _, year, month, day ->
                        val m = if (month < 10) "0$month" else month.toString()
                        val d = if (day < 10) "0$day" else day.toString()
                        tvDate?.setText("$year-$m-$d")
                        mStartTime = "$year-$m-$d 00:00:00"
                        mEndTime = "$year-$m-$d 23:59:59"
                        mWeekDate = "$year-$m-$d"
                        dateTypeListener?.onDateSelect(mDateType, "$year-$m-$d")
                        // Day requests send mStartTime, the chosen day at 00:00:00.
                        mCurrentVM.getElectricityStatistics(
                            lifecycleOwner,
                            mContext,
                            mDeviceId,
                            mDateType,
                            mStartTime
                        )

                    }.show()
            } else if (mDateType == 1) {
                // mWeekDate must be yyyy-MM-dd; any other number of dash-separated parts ends the
                // click silently, and non-numeric parts make toInt throw.
                val split = mWeekDate.split("-")
                if (split.size != 3) { //日期格式不对就跳出
                    return@applySingleDebouncing
                }
                val year = split[0].toInt()
                val month = split[1].toInt()
                val day = split[2].toInt()
                // Rebuilds a zero-padded yyyy-MM-dd string from the parts to seed the week dialog;
                // month 3 and day 7, for example, become "03" and "07".
                val time = year.toString() + "-" + (if (month < 10) "0$month" else
                    month.toString()) + "-" + (
                        if(day < 10) "0" + day else day.toString())
                WeekSelectDialog.Builder(requireContext())
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setSelectDate(time)
                    .setListener(object : WeekSelectDialog.OnListener { override fun onConfirm(dialog: BaseDialog?, selectDate: String, startDate: String, endDate: String) {
                        // selectDate must hold exactly three numeric dash-separated parts; the
                        // year, month and day taken from it feed only the listener callback, while
                        // the bounds come from startDate.
                        val (year, month, day) = selectDate.split("-").map { it.toInt() }
                        val m = if (month < 10) "0$month" else month.toString()
                        val d = if (day < 10) "0$day" else day.toString()
                        // The week's first day is stored first because the no-argument
                        // getWeekFirstDay reads mWeekDate. The next line then keeps it as the
                        // week's first bound.
                        mWeekDate = startDate
                        mWeekDate = getWeekFirstDay(true)
                        val weekEnd = getWeekFirstDay(false)
                        tvDate?.setText(mWeekDate + " ~ " + weekEnd)
                        mStartTime = "$mWeekDate 00:00:00"
                        mEndTime = "$weekEnd 23:59:59"
                        dateTypeListener?.onDateSelect(2, "$year-$m-$d")
                        // Like the week arrows and initData, the week request sends mEndTime, the
                        // Saturday at 23:59:59.
                        mCurrentVM.getElectricityStatistics(
                            lifecycleOwner,
                            mContext,
                            mDeviceId,
                            mDateType,
                            mEndTime
                        )
                    }})
                    .show()
            } else if (mDateType == 2) {
                DateDialog.Builder(requireContext())
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate("${tvDate?.text}-01") //月份后补上01作为完整日期
                    .setIgnoreDay() //月份模式
                    .setListener { _, year, month, day ->

                        val m = if (month < 10) "0$month" else month.toString()
                        // d is used only in the value passed to dateTypeListener; the bounds
                        // always span the whole month from day 01.
                        val d = if (day < 10) "0$day" else day.toString()
                        tvDate?.setText("$year-$m")
                        mStartTime = "$year-$m-01 00:00:00"
                        mEndTime =
                            year.toString() + "-" + m + "-" + CalendarUtil.getMonthDaysCount(
                                year,
                                month
                            ) + " 23:59:59"
                        dateTypeListener?.onDateSelect(mDateType, "$year-$m-$d")
                        mCurrentVM.getElectricityStatistics(
                            lifecycleOwner,
                            mContext,
                            mDeviceId,
                            mDateType,
                            mStartTime
                        )
                    }.show()
            } else if (mDateType == 3) {
                // endYear is set one past the current year for this picker, which is seeded with
                // the shown year plus "-01-01".
                val year = Calendar.getInstance()[Calendar.YEAR] + 1
                DateDialog.Builder(requireContext(), endYear = year)
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate("${tvDate?.text}-01-01")
                    .setIgnoreDay()
                    .setIgnoreMonth()
                    .setListener { _, year, month, day ->
                        val m = if (month < 10) "0$month" else month.toString()
                        val d = if (day < 10) "0$day" else day.toString()
                        tvDate?.setText("$year")
                        mStartTime = "$year-01-01 00:00:00"
                        mEndTime = "$year-12-31 23:59:59"
                        dateTypeListener?.onDateSelect(mDateType, "$year-$m-$d")
                        mCurrentVM.getElectricityStatistics(
                            lifecycleOwner,
                            mContext,
                            mDeviceId,
                            mDateType,
                            mStartTime
                        )
                    }.show()
            }
        }
        ClickUtils.applySingleDebouncing(ivLeft) {
            // The previous-day arrow parses tvDate, so its text must be yyyy-MM-dd; an unparsable
            // text makes parse throw.
            if (mDateType == 0) {
                val calendar = Calendar.getInstance()
                val timelDay = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                calendar.setTime(timelDay.parse(tvDate?.text.toString()))
                calendar.add(Calendar.DAY_OF_MONTH, -1)

                // The lower bound is local midnight of the literal day below: stepping back onto
                // it is accepted, stepping back from it shows a toast and leaves text, bounds and
                // chart unchanged.
                val calendarMin = Calendar.getInstance() 
                calendarMin.setTime(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01"))
                if(calendar.timeInMillis < calendarMin.timeInMillis){
                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                    return@applySingleDebouncing
                }
                val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
                tvDate?.setText(day)
                mStartTime = day + " 00:00:00"
                mEndTime = day + " 23:59:59"
                mCurrentVM.getElectricityStatistics(
                    lifecycleOwner,
                    mContext,
                    mDeviceId,
                    mDateType,
                    mStartTime
                )

            } else if (mDateType == 1) {
                // mWeekDate is the week's Sunday, so minus seven days is the previous Sunday; the
                // bound check uses the same lower limit as the day arrow.
                val cal = Calendar.getInstance() //获取指定日期转换成毫秒
                cal.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(mWeekDate)
                cal.add(Calendar.DAY_OF_MONTH, -7) //在当前时间基础上减一周
                val calendarMin = Calendar.getInstance()
                calendarMin.setTime(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01"))
                if(cal.timeInMillis < calendarMin.timeInMillis){ 
                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                    return@applySingleDebouncing
                } 
                // getWeekFirstDay then returns this Sunday itself and the Saturday six days on,
                // since a Sunday already ends its Monday-first week.
                mWeekDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(cal.time)
                val monday = getWeekFirstDay(true)
                val sunday = getWeekFirstDay(false)
                tvDate?.setText("$monday ~ $sunday")
                mStartTime = "$monday 00:00:00"
                mEndTime = "$sunday 23:59:59"
                mCurrentVM.getElectricityStatistics(
                    lifecycleOwner,
                    mContext,
                    mDeviceId,
                    mDateType,
                    mEndTime  //周的时间给后台传递的为结束时间
                )


            } else if (mDateType == 2) {
                // Parsing yyyy-MM gives the first of that month at midnight, so subtracting a
                // month lands on the first of the previous month; the first month of the
                // lower-bound year is still allowed, and the month before it is refused.
                val calendar = Calendar.getInstance() //获取指定日期转换成毫秒
                val time1 = SimpleDateFormat("yyyy-MM", Locale.getDefault())
                calendar.time = time1.parse(tvDate?.text.toString())
                calendar.add(Calendar.MONTH, -1) //在当前时间基础上减一个月
                val calendarMin = Calendar.getInstance()
                calendarMin.setTime(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01"))
                if(calendar.timeInMillis < calendarMin.timeInMillis){
                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                    return@applySingleDebouncing
                }
                val day1 = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(calendar.time)
                tvDate?.setText(day1)
                mStartTime = day1 + "-01" + " 00:00:00"
                // Calendar.MONTH is zero-based, hence the +1 before asking for the month's day
                // count.
                mEndTime = day1 + "-" + CalendarUtil.getMonthDaysCount(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH] + 1
                ) + " 23:59:59"
                mCurrentVM.getElectricityStatistics(
                    lifecycleOwner,
                    mContext,
                    mDeviceId,
                    mDateType,
                    mStartTime
                )
            } else if (mDateType == 3) {
                // Parsing yyyy gives the first day of that year at midnight, so the lower-bound
                // year itself is allowed and only the year before it is refused.
                val calendar = Calendar.getInstance() //获取指定日期转换成毫秒
                val time1 = SimpleDateFormat("yyyy", Locale.getDefault())
                calendar.time = time1.parse(tvDate?.text.toString())
                calendar.add(Calendar.YEAR, -1) //在当前时间基础上减一年
                val calendarMin = Calendar.getInstance()
                calendarMin.setTime(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01"))
                if(calendar.timeInMillis < calendarMin.timeInMillis){
                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                    return@applySingleDebouncing
                }
                val day1 = SimpleDateFormat("yyyy", Locale.getDefault()).format(calendar.time)
                tvDate?.setText(day1)
                mStartTime = day1 + "-01-01 00:00:00"
                mEndTime = day1 + "-12-31 23:59:59"
                mCurrentVM.getElectricityStatistics(
                    lifecycleOwner,
                    mContext,
                    mDeviceId,
                    mDateType,
                    mStartTime
                )
            }
        }
        ClickUtils.applySingleDebouncing(ivRight) {
            if (mDateType == 0) {
                // The next-day arrow also parses tvDate as yyyy-MM-dd, and the new day is checked
                // before anything is written.
                val calendar = Calendar.getInstance()
                val timelDay = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                calendar.setTime(timelDay.parse(tvDate?.text.toString()))
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                // The limit is now plus 24 hours, not the start of a day. When the shown day is
                // today, the next midnight is at most that limit, so the arrow can reach tomorrow;
                // from tomorrow the next midnight is always later than the limit and is refused.
                // The product 86,400,000 fits in Int before being added to the Long.
                val dayAfterTomorrow = System.currentTimeMillis() + 24 * 60 * 60 * 1000
                if (calendar.timeInMillis > dayAfterTomorrow) {
                    ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                    return@applySingleDebouncing
                }
                val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
                tvDate?.setText(day)
                mStartTime = day + " 00:00:00"
                mEndTime = day + " 23:59:59"
                mCurrentVM.getElectricityStatistics(
                    lifecycleOwner,
                    mContext,
                    mDeviceId,
                    mDateType,
                    mStartTime
                )
            } else if (mDateType == 1) {
                // A following week is refused unless its Sunday midnight has already passed, so
                // the arrow never moves beyond the week containing now.
                val cal = Calendar.getInstance() //获取指定日期转换成毫秒
                cal.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(mWeekDate)
                cal.add(Calendar.DAY_OF_MONTH, 7) //在当前时间基础上加一周
                if (cal.timeInMillis > System.currentTimeMillis()) {
                    ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                    return@applySingleDebouncing
                }
                mWeekDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(cal.time)
                val monday = getWeekFirstDay(true)
                val sunday = getWeekFirstDay(false)
                tvDate?.setText("$monday ~ $sunday")
                mStartTime = "$monday 00:00:00"
                mEndTime = "$sunday 23:59:59"
                mCurrentVM.getElectricityStatistics(
                    lifecycleOwner,
                    mContext,
                    mDeviceId,
                    mDateType,
                    mEndTime
                )

            } else if (mDateType == 2) {
                // The month is advanced before the check, but tvDate and the bounds change only
                // after the check passes.
                val calendar = Calendar.getInstance() //获取指定日期转换成毫秒
                val time1 = SimpleDateFormat("yyyy-MM", Locale.getDefault())
                calendar.time = time1.parse(tvDate?.text.toString())
                calendar.add(Calendar.MONTH, 1) //在当前时间基础上加一个月
                val day1 = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(calendar.time)

                val calendarRel = Calendar.getInstance() //获取指定日期转换成毫秒
                val time2 = SimpleDateFormat("yyyy-MM", Locale.getDefault())

                // Formatting now as yyyy-MM and parsing it back truncates to the first of the
                // current month at midnight; one month is then added, so the limit is the first of
                // next month.
                calendarRel.time =
                    time2.parse(
                        time2.format(
                            System.currentTimeMillis()
                        )
                    )
                calendarRel.add(Calendar.MONTH, 1) //在当前时间基础上加一个月
                val calendarTime = calendarRel.timeInMillis

                // Example: in month M, a shown M steps to M+1, whose first day equals the limit
                // and passes, but from M+1 the step to M+2 is refused.
                if (calendar.timeInMillis > calendarTime) {
                    ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                    return@applySingleDebouncing
                }
                tvDate?.setText(day1)

                mStartTime = day1 + "-01" + " 00:00:00"
                mEndTime = day1 + "-" + CalendarUtil.getMonthDaysCount(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH] + 1
                ) + " 23:59:59"
                mCurrentVM.getElectricityStatistics(
                    lifecycleOwner,
                    mContext,
                    mDeviceId,
                    mDateType,
                    mStartTime
                )
            } else if (mDateType == 3) {
                // Years use the same scheme as months: the shown year plus one is compared with
                // the first day of next year.
                val calendar = Calendar.getInstance() //获取指定日期转换成毫秒
                val time1 = SimpleDateFormat("yyyy", Locale.getDefault())
                calendar.time = time1.parse(tvDate?.text.toString())
                calendar.add(Calendar.YEAR, 1) //在当前时间基础上加一年
                val day1 = SimpleDateFormat("yyyy", Locale.getDefault()).format(calendar.time)

                val calendarRel = Calendar.getInstance() //获取指定日期转换成毫秒
                val time2 = SimpleDateFormat("yyyy", Locale.getDefault())

                calendarRel.time =
                    time2.parse(
                        time2.format(
                            System.currentTimeMillis()
                        )
                    )
                // Because the limit is next year's first day, the arrow can reach next year but
                // never the year after it.
                calendarRel.add(Calendar.YEAR, 1) //在当前时间基础上加一年
                val calendarTime = calendarRel.timeInMillis

                if (calendar.timeInMillis > calendarTime) {
                    ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                    return@applySingleDebouncing
                }
                tvDate?.setText(day1)
                mStartTime = day1 + "-01-01" + " 00:00:00"
                mEndTime = day1 + "-12-31 23:59:59"
                mCurrentVM.getElectricityStatistics(
                    lifecycleOwner,
                    mContext,
                    mDeviceId,
                    mDateType,
                    mStartTime
                )
            }
        }
        // The full-screen activity gets the same device and date type, not the current period, and
        // its result callback ignores what comes back.
        ClickUtil.applySingleDebouncing(ivZoom){
            val intent = Intent(mContext,ElectStatFullScreenActivity::class.java)
            intent.putExtra("deviceId",mDeviceId)
            intent.putExtra("dateType",mDateType)
            startActivityForResult(intent, BaseActivity.OnActivityCallback { _, _ ->
            })
        }
    }

    override fun initData() {
        // The first request uses the period initView stored: weeks send mEndTime, every other type
        // sends mStartTime, which is empty for types outside 0 to 3.
        if (mDateType == 1) {
            mCurrentVM.getElectricityStatistics(
                lifecycleOwner,
                mContext,
                mDeviceId,
                mDateType,
                mEndTime
            )
        } else {
            mCurrentVM.getElectricityStatistics(
                lifecycleOwner,
                mContext,
                mDeviceId,
                mDateType,
                mStartTime
            )
        }
        // The observer is registered after the first request has been issued.
        initObserver()
    }

    private fun initObserver() {
        mCurrentVM.action.observe(
            this@ElectStatFragment,
            DataObserver<ElectStatAction> {
                // startWaiting and stopWaiting drive the loading dialog; any other action name is
                // ignored.
                when (it.action) {
                    "ACTION_GET_ELECTRICITY_STATISTICS" -> {
                        val data = it.msg as ElectStatBean
                        // Each total is written only when present, so a null value leaves the
                        // previous text in place, while revenue hides its whole block when null.
                        if (data.elecStatic != null) {
                            tvGen?.setText(data.elecStatic.toString())
                            if (data.elecStaticUnit != null) tvGenUnit?.setText(data.elecStaticUnit)
                        }
                        if (data.consume != null) {
                            tvUse?.setText(data.consume.toString())
                            if (data.consumeUnit != null) tvUseUnit?.setText(data.consumeUnit)
                        }
                        if (data.revenue != null) {
                            clRevenue?.setVisibility(View.VISIBLE)
                            tvRevenue?.setText(data.revenue.toString())
                            if (data.revenueUnit != null) tvRevenueUnit?.setText(data.revenueUnit)
                        } else {
                            clRevenue?.setVisibility(View.GONE)
                        }
                        var listUnit = data.listUnit
                        // A null or empty chart unit becomes "", so the label then reads " : "
                        // with nothing after it.
                        if(listUnit == null || listUnit.isEmpty()){
                            listUnit = ""
                        }

                        tvChartUnit?.setText(" : ${listUnit}")

                        val xData = data.elecList?.x_data
                        val yData = data.elecList?.y_data
                        // No x values or no series means the empty image replaces both chart and
                        // legend; returning here leaves the previous legend views in place while
                        // hidden.
                        if (data.elecList == null || xData == null || yData == null || xData.isEmpty() || yData.isEmpty()) {
                            ivEmpty?.setVisibility(View.VISIBLE)
                            llChartContent?.setVisibility(View.GONE)
                            llChartLegend?.setVisibility(View.GONE)
                            return@DataObserver
                        }

                        llChartContent?.setVisibility(View.VISIBLE)
                        // barChart is shown again because the failure branch hides it; for the day
                        // type barChart is null and this call does nothing.
                        barChart?.setVisibility(View.VISIBLE)
                        llChartLegend?.setVisibility(View.VISIBLE)
                        ivEmpty?.setVisibility(View.GONE)


                        //处理数据
                        val dataLists: ArrayList<ArrayList<ChartDataBean>> =
                            ArrayList<ArrayList<ChartDataBean>>()
                        // Builds one list per series, indexed like y_data. A series whose ydata
                        // length differs from x_data is kept as an empty list rather than dropped,
                        // so list positions still match series positions and legend names.
                        yData.forEachIndexed { index, bean ->
                            val dataList = ArrayList<ChartDataBean>()
                            if (data.elecList != null) {
                                if (data.elecList!!.x_data != null) {
                                    val dataValue: List<String>? = data.elecList?.y_data?.get(index)?.ydata
                                    if (dataValue != null && dataValue.size == data.elecList!!.x_data!!.size) {
                                        data.elecList!!.x_data!!.forEachIndexed { ind, time ->
                                            val chartDataBean = ChartDataBean()
                                            chartDataBean.time = time
                                            // Series colours cycle through ChartHelper.colorList
                                            // by series index; with four colours, for example, the
                                            // fifth series reuses the first.
                                            chartDataBean.color = ChartHelper.colorList[index % ChartHelper.colorList.size]
                                            // bean is the same y_data entry as dataValue, so
                                            // get(ind) stays in range after the size check; a
                                            // missing name becomes an empty note.
                                            val item = bean.ydata?.get(ind) ?: ""
                                            chartDataBean.value = item
                                            val note = bean.name ?: ""
                                            chartDataBean.note = note
                                            dataList.add(chartDataBean)
                                        }
                                    }
                                }
                            }
                            // 周期图不足7个点时前后补空数据居中显示
                            if(dataList.size < 7 && mDateType == 4) {
                                // Example: 3 points give rel 4, split 2 before and 2 after; 4
                                // points give rel 3, split 1 before and 2 after, so an odd gap
                                // puts the extra blank at the end. Padding beans carry no colour
                                // or note, and only type 4 is padded.
                                val rel = 7 - dataList.size
                                val start = rel / 2 
                                val end = rel - start
                                for(v in 0 until start){
                                    val chartDataBean = ChartDataBean()
                                    chartDataBean.time = ""
                                    chartDataBean.value = ""
                                    dataList.add(0,chartDataBean)
                                }
                                for(v in 0 until end){
                                    val chartDataBean = ChartDataBean()
                                    chartDataBean.time = ""
                                    chartDataBean.value = ""
                                    dataList.add(chartDataBean)
                                }


                            }
                            dataLists.add(dataList)
                        }
                        //设置数据
                        when (mDateType) {
                            // The day type draws on lineChart, one series through setLineData and
                            // several through setMultLineData.
                            0 -> {
                                if(dataLists.size == 1){
                                    ChartHelper.setLineData(mContext, lineChart!!, dataLists[0],"", true)
                                }else{
                                    ChartHelper.setMultLineData(mContext, lineChart!!, dataLists,
                                        ChartHelper.colorList)
                                }
                            }
                            // Weeks and type 4 pass an empty prefix, while months and years below
                            // pass the shown period followed by "-" as the prefix.
                            1, 4 -> {
                                if(dataLists.size == 1){
                                    ChartHelper.setBarData(mContext, barChart!!, dataLists[0], "",  true,true)
                                }else{
                                    ChartHelper.setMultBarChart(barChart!!,dataLists,ChartHelper.colorList,"",true,true)

                                }
                            }
                            2 , 3 -> {
                                if(dataLists.size == 1){
                                    ChartHelper.setBarData(mContext, barChart!!, dataLists[0], "${tvDate?.text}-",true)
                                }else{
                                    ChartHelper.setMultBarChart(barChart!!,dataLists, ChartHelper.colorList,"${tvDate?.text}-",true,true)
                                }
                            }
                            else -> {
                                // For any other type only a single series is drawn; with several
                                // series no data is set here.
                                if(dataLists.size == 1) ChartHelper.setBarData(mContext,barChart!!,dataLists[0],"", true,true)

                            }
                        }
                        // One legend name per y_data entry, in series order, including series
                        // whose points were skipped; a missing name becomes empty.
                        val nameList = java.util.ArrayList<String>()
                        yData.forEach { bean ->
                            val note = bean.name ?:""
                            nameList.add(note)
                        }
                        loadChartFooter(nameList)


                    }
                    "ACTION_GET_ELECTRICITY_STATISTICS_FAIL" -> {
                        // Failure leaves totals and legend as they were, hides the bar chart and
                        // shows the empty image.
                        barChart?.setVisibility(View.GONE)
                        ivEmpty?.setVisibility(View.VISIBLE)
                    }
                    "stopWaiting"-> hideDialog()
                    "startWaiting"-> showDialog()
                }
            })
    }

    /**
     * 获取指定日期的周日
     */
    private fun getWeekFirstDay(isSunDay: Boolean): String {
        // Locale.FRANCE makes Monday the first day of the week, so setting DAY_OF_WEEK to SUNDAY
        // moves to the Sunday on or after mWeekDate, the last day of its Monday-first week.
        // isSunDay true returns that Sunday, and false returns the Saturday six days later.
        // Example: a Wednesday gives the Sunday four days later, or the Saturday ten days later.
        // mWeekDate must be yyyy-MM-dd, or parse throws.
        val cal = Calendar.getInstance(Locale.FRANCE)
        cal.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(mWeekDate)
        cal[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        return if (isSunDay) {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(cal.time)
        } else {
            // Six days past that Sunday is the following Saturday, so the two results span Sunday
            // to Saturday.
            cal.add(Calendar.DATE, 6)
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(cal.time)
        }
    }
    /**
     * Same computation on an explicit date instead of mWeekDate; initView uses it before mWeekDate
     * has been set.
     */
    private fun getWeekFirstDay(date :String,isSunDay: Boolean): String {
        val cal = Calendar.getInstance(Locale.FRANCE)
        cal.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)
        cal[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        return if (isSunDay) {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(cal.time)
        } else {
            cal.add(Calendar.DATE, 6)
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(cal.time)
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the date callbacks.
     */
    fun setListener(dateTypeListener: DateTypeListener?) {
        this.dateTypeListener = dateTypeListener
    }


    /**
     * 加载统计图的legend 目前线图和柱状图两个样式
     */
    fun loadChartFooter(nameList: ArrayList<String>) {

        // An empty list falls back to one legend entry named after the chart kind, with the green
        // gradient mark for both kinds.
        if (nameList.isEmpty()) {
            llChartLegend?.removeAllViews()
            val footView =
                ViewUtils.layoutId2View(R.layout.layout_chart_foot)
            val tvChartNote = footView.findViewById<AppCompatTextView>(R.id.tv_chart_note)
            val vMarkView = footView.findViewById<View>(R.id.v_mark_view)
            if (lineType) {
                tvChartNote?.setText(getString(R.string.电站_发电功率))
                vMarkView?.setBackgroundResource(R.drawable.rect_gradient_green)

            } else {
                tvChartNote?.setText(getString(R.string.发电统计_电量统计_发电量))
                vMarkView?.setBackgroundResource(R.drawable.rect_gradient_green)
            }
            llChartLegend?.addView(footView)
            // The cast requires llChartLegend's parent to give it LinearLayout.LayoutParams;
            // assigning layoutParams again applies the new gravity.
            val layoutParams = llChartLegend?.getLayoutParams() as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.CENTER_VERTICAL
            llChartLegend?.layoutParams = layoutParams

            return
        }
        // Old entries are cleared first so repeated results do not stack legends.
        llChartLegend?.removeAllViews()
        nameList.forEachIndexed { index, name ->
            val footView =
                ViewUtils.layoutId2View(R.layout.layout_chart_foot)
            val tvChartNote = footView.findViewById<AppCompatTextView>(R.id.tv_chart_note)
            val vMarkView = footView.findViewById<View>(R.id.v_mark_view)
            tvChartNote.setText(name)
            if (lineType) {
                // The mark index matches the series index, so entry i takes the same modulo
                // position as series i; line charts use roundColorList, bar charts
                // gradientColorList.
                vMarkView?.setBackgroundResource(ChartHelper.roundColorList[index % ChartHelper.roundColorList.size])

            } else {
                vMarkView?.setBackgroundResource(ChartHelper.gradientColorList[index % ChartHelper.gradientColorList.size])
            }
            llChartLegend?.addView(footView)
        }
        val layoutParams = llChartLegend?.getLayoutParams() as LinearLayout.LayoutParams
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        llChartLegend?.layoutParams = layoutParams
    }


}
