/*
 * Displays a station chart for one date granularity that is fixed when the fragment is created
 * (day, week, month, year or total) and lets the user change the period. initView derives the
 * current period from the system clock. It writes the period's text into tvDate and its bounds
 * into mStartTime and mEndTime, plus mWeekDate in week mode, and builds a line chart for day mode
 * or a bar chart otherwise. initData, the date pickers and the two arrows each send the range to
 * mCurrentVM.getStationStatistics, and initObserver draws whatever result the view model posts to
 * its action stream. The arrows parse tvDate or mWeekDate back into dates, so those values must
 * keep the yyyy-MM-dd, yyyy-MM or yyyy shapes written here.
 */
package com.zallavia.main.ui.station.microgrip

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.haibin.calendarview.CalendarUtil
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.DateDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.zallavia.main.ui.station.StationChartDataBean
import com.zallavia.main.ui.station.bean.ChartDataBean
import com.zallavia.main.ui.station.calview.WeekSelectDialog
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.ui.station.listener.DateTypeListener
import com.zallavia.main.ui.station.stationfullscreen.StationFullScreenActivity
import com.zallavia.main.util.AppDialog
import com.zallavia.main.util.ClickUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Period state lives in plain fields and in tvDate's text rather than in the view model, so every
 * handler that changes the period must update the text, the bounds and (for weeks) mWeekDate
 * together before requesting data.
 */
class MicroGridDateFragment : AppVmFragment<MicroGridStationVm>() {

    companion object {
        /**
         * The bundle keys written here must match the keys read by the lazy properties below; a
         * fragment built any other way has no arguments, and mDateType and stationId then throw on
         * first access.
         */
        fun newInstance(stationId: Long, type: Int, dateType: Int): MicroGridDateFragment {
            val fragment = MicroGridDateFragment()
            val bundle = Bundle()
            bundle.putLong("stationId", stationId)
            bundle.putInt("type", type)
            bundle.putInt("dateType", dateType)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Only created when the date type is not 0; it stays null in day mode, so callers check
     * lineType before touching it.
     */
    var barChart: BarChart? = null

    /**
     * Receives a date type that the fullscreen screen hands back; it stays null until setListener
     * is called.
     */
    private var dateTypeListener: DateTypeListener? = null

    /**
     * Only created in day mode; it stays null for the other date types.
     */
    var lineChart: LineChart? = null

    //日期类型（0：天，1：周，2：月，3：年，4：总）
    val mDateType: Int by lazy {
        // The !! throws when the fragment has no arguments; a bundle that lacks the key yields 0,
        // which selects day mode.
        arguments?.getInt("dateType")!!
    }

    val stationId: Long by lazy {
        // Same rule as mDateType: it fails fast without arguments and gives 0 when the key is
        // absent.
        arguments?.getLong("stationId")!!
    }

    //电站类型
    val stationType: Int by lazy {
        // Unlike the two properties above, this one falls back to 0 when arguments are null
        // instead of throwing.
        arguments?.getInt("type") ?: 0
    }

    //true:线型图    /false:柱形图
    var lineType = true

    //跨天/时选择器
    val clChartSelector by lazy {
        // Each view lookup is lazy, so its first result is cached for good; the first access must
        // come after mView holds the inflated layout, or null is kept.
        mView?.findViewById<ConstraintLayout>(R.id.cl_station_detail_chart_selector)
    }

    //上一天/时
    val ivDateLeft by lazy {
        mView?.findViewById<AppCompatImageView>(R.id.iv_station_detail_chart_selector_left)
    }

    //下一天/时
    val ivDateRight by lazy {
        mView?.findViewById<AppCompatImageView>(R.id.iv_station_detail_chart_selector_right)
    }

    //日期/时间
    val tvDate by lazy {
        mView?.findViewById<AppCompatTextView>(R.id.tv_station_detail_chart)
    }

    //图表单位
    val tvChartUnit by lazy {
        mView?.findViewById<AppCompatTextView>(R.id.tv_chart_unit)
    }

    //图表无数据
    val ivChartEmpty by lazy {
        mView?.findViewById<AppCompatImageView>(R.id.iv_chart_empty)
    }

    //图例颜色
    val v_mark_view by lazy {
        mView?.findViewById<View>(R.id.v_mark_view)
    }

    //图例名称
    val tv_chart_note by lazy {
        mView?.findViewById<AppCompatTextView>(R.id.tv_chart_note)
    }

    //图表全屏
    val ivChartFull by lazy {
        mView?.findViewById<AppCompatImageView>(R.id.iv_chart_full)
    }

    //图表容器
    val ll_chart by lazy {
        mView?.findViewById<LinearLayout>(R.id.ll_chart)
    }

    //功率曲线名词解释
    val ivPowerQuestion by lazy {
        mView?.findViewById<AppCompatImageView>(R.id.iv_power_question)
    }

    /**
     * Supplies the layout that the lazy lookups search.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_microgrip_date
    }

    /**
     * Builds the starting period from the current date and creates the chart. It must run before
     * initData, which sends the mStartTime and mEndTime set here.
     */
    override fun initView() {
        tvChartUnit?.setText(getString(R.string.图表_单位) + " : kW")

        //获取系统时间
        val calendar = Calendar.getInstance()
        // MONTH is zero-based, hence the +1; both parts are then zero-padded, e.g. March 5 gives
        // month "03" and day "05".
        val year = calendar.get(Calendar.YEAR).toString()
        var month = (calendar.get(Calendar.MONTH) + 1).toString()
        var day = calendar.get(Calendar.DAY_OF_MONTH).toString()
        if (month.length == 1) month = "0$month"
        if (day.length == 1) day = "0$day"

        // Day mode covers the whole current day and is the only mode that shows the power
        // explanation icon.
        if (mDateType == 0) {
            ivPowerQuestion?.visibility = View.VISIBLE
            //天
            val date = "$year-$month-$day"
            tvDate?.text = date
            mStartTime = "$date 00:00:00"
            mEndTime = "$date 23:59:59"
        } else if (mDateType == 1) {
            //-------------------周-------------------
            val date = "$year-$month-$day"
            // This step finds the Sunday-to-Saturday week that contains today. On any day but
            // Sunday it moves back seven days first, because getWeekFirstDay's Monday-first
            // calendar would otherwise land on the following Sunday.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val mDate = sdf.parse(date)
            val dayw = calendar[Calendar.DAY_OF_WEEK]
            // Trace: today Wednesday 2024-05-15 becomes 2024-05-08, whose Sunday is 2024-05-12, so
            // the week shown is 2024-05-12 ~ 2024-05-18. On Sunday 2024-05-19 there is no shift,
            // and the week becomes 2024-05-19 ~ 2024-05-25.
            if (dayw != Calendar.SUNDAY) {
                calendar.time = mDate
                calendar.add(Calendar.DAY_OF_MONTH, -7)
            }
            val weekDate1 = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
            // Both calls read the same shifted date; true returns that week's Sunday and false
            // returns the Sunday plus six days.
            val weekFirstDay = getWeekFirstDay(weekDate1, true)
            val weekDate2 = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
            val weekEndDay = getWeekFirstDay(weekDate2, false)
            //拼接周日期显示
            mWeekDate = weekFirstDay
            // mWeekDate holds that Sunday, and the week arrows step from it.
            tvDate?.text = "$weekFirstDay ~ $weekEndDay"
            mStartTime = "$weekFirstDay 00:00:00"
            mEndTime = "$weekEndDay 23:59:59"
        } else if (mDateType == 2) {
            //-------------------月-------------------
            val thisMonthDate = "$year-$month"
            tvDate?.text = thisMonthDate
            mStartTime = "$thisMonthDate-01 00:00:00"
            // The month's day count serves as the last day, e.g. year 2024 and month "04" give an
            // end of 2024-04-30 23:59:59.
            val mMonthDays =
                CalendarUtil.getMonthDaysCount(year.toInt(), month.toInt())
            mEndTime = "$thisMonthDate-$mMonthDays 23:59:59"
        } else if (mDateType == 3) {
            //-------------------年-------------------
            val thisYearDate = "$year"
            tvDate?.text = thisYearDate
            // A year always spans January 1 to December 31, so no calendar lookup is needed.
            mStartTime = "$thisYearDate-01-01 00:00:00"
            mEndTime = "$thisYearDate-12-31 23:59:59"
        } else {
            //总
            mStartTime = ""
            mEndTime = ""
            // Total mode leaves the bounds empty and hides the whole selector, so the date click
            // and arrow handlers have no visible views to trigger them.
            tvDate?.visibility = View.INVISIBLE
            ivDateLeft?.visibility = View.INVISIBLE
            ivDateRight?.visibility = View.INVISIBLE
            clChartSelector?.visibility = View.GONE
        }
        // Only day mode draws a line chart; the week, month, year and total modes use bars.
        lineType = mDateType == 0
        if (lineType) {
            // The chart is created in code at the height of the dp_245 dimension and appended to
            // ll_chart. The !! on the resources chain throws if the fragment has no context yet.
            lineChart = LineChart(context)
            lineChart!!.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context?.getResources()?.getDimension(R.dimen.dp_245)!!.toInt()
            )
            ll_chart?.addView(lineChart)
            tv_chart_note?.setText(getString(R.string.发电功率))
            v_mark_view?.setBackgroundResource(R.drawable.rect_gradient_green)
        } else {
            barChart = BarChart(context)
            barChart!!.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context?.getResources()?.getDimension(R.dimen.dp_245)!!.toInt()
            )
            ll_chart?.addView(barChart)
            tv_chart_note?.setText(getString(R.string.发电统计_电量统计_发电量))
            v_mark_view?.setBackgroundResource(R.drawable.rect_gradient_green)
        }

        //初始化图表样式
        if (lineType) {
            // The chart style is applied once here; the data from each later response goes onto
            // this same chart instance.
            ChartHelper.loadLineChart(mContext, lineChart!!)
        } else {
            ChartHelper.loadBarChart(mContext, barChart!!)
        }
        // Listeners are attached last, after the views and the starting period exist.
        initListener()
    }

    //开始时间
    var mStartTime = ""
    //结束时间
    var mEndTime = ""
    //周日期
    var mWeekDate = ""

    /**
     * Wires up the fullscreen icon, the date text (picker), the previous and next arrows and the
     * power explanation icon. Every picker and arrow path rebuilds the bounds and calls
     * getStationStatistics itself.
     */
    private fun initListener() {
        // The fullscreen screen gets the station id, station type and current date type; its
        // result only matters if it sends back a date type.
        ClickUtil.applySingleDebouncing(ivChartFull) {
            val intent = Intent(mContext, StationFullScreenActivity::class.java)
            intent.putExtra("stationId", stationId)
            intent.putExtra("stationType", stationType)
            intent.putExtra("dateType", mDateType)
            startActivityForResult(intent, object : BaseActivity.OnActivityCallback {

                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    // The result is ignored unless the status is OK and a dateType extra is
                    // present; the value is forwarded as is, and nothing happens when no listener
                    // is set.
                    if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("dateType")) {
                        val dateType: Int = data.getIntExtra("dateType", -1)
                        dateTypeListener?.selectDateType(dateType)
                    }
                }
            })
        }

        // Opens the picker that matches mDateType. Total mode has no branch here, so a click does
        // nothing.
        ClickUtil.applySingleDebouncing(tvDate) {
            if (mDateType == 0) {
                //选择日
                DateDialog.Builder(requireContext())
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate(tvDate?.text.toString())
                    .setListener(object : DateDialog.OnListener {

                        override fun onSelected(
                            dialog: BaseDialog?, year: Int,
                            month: Int, day: Int
                        ) {
                            //选择时间不能晚于明天
                            val userChooseCalendar: Calendar = Calendar.getInstance()
                            // The chosen day keeps the current time of day, so the check below
                            // compares two moments at about the same clock time.
                            userChooseCalendar.set(Calendar.YEAR, year)
                            userChooseCalendar.set(Calendar.MONTH, month - 1)
                            userChooseCalendar.set(Calendar.DAY_OF_MONTH, day)

                            val tomorrowCalendar: Calendar = Calendar.getInstance()
                            tomorrowCalendar.add(Calendar.DATE, 1)
                            // Example: at 2024-05-15 10:00, picking 2024-05-16 passes because the
                            // chooser was created first and is no later, while picking 2024-05-17
                            // is rejected with a toast.
                            if (userChooseCalendar.timeInMillis > tomorrowCalendar.timeInMillis) {
                                ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                                return
                            }

                            // Builds a zero-padded date for the bounds, e.g. 2024, 5, 3 gives
                            // "2024-05-03"; the label uses the same date formatted from the
                            // calendar.
                            val dateString = year.toString() + "-" +
                                    (if (month < 10) "0$month" else month) + "-" +
                                    if (day < 10) "0$day" else day
                            tvDate?.text = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                                .format(userChooseCalendar.time)

                            //保存开始/结束时间
                            mStartTime = dateString + " 00:00:00"
                            mEndTime = dateString + " 23:59:59"
                            // Day requests always use 0 for both numeric arguments, the same pair
                            // that initData sends for day mode.
                            mCurrentVM.getStationStatistics(
                                lifecycleOwner, mContext, stationId,
                                0, 0, mStartTime, mEndTime
                            )
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }


                    })
                    .show()
            } else if (mDateType == 1) {
                //-------------------周-------------------
                val dates = mWeekDate.split("-")
                // mWeekDate is only filled in week mode; anything that does not split into three
                // hyphen parts opens no dialog.
                if (dates.size == 3) {
                    val oldYear = dates[0].toInt()
                    val oldMonth = dates[1].toInt()
                    val oldDay = dates[2].toInt()
                    // Re-pads each part so the dialog receives a strict yyyy-MM-dd string, even if
                    // mWeekDate was not padded.
                    val oldDate = oldYear.toString() + "-" +
                            (if (oldMonth < 10) "0$oldMonth" else oldMonth) + "-" +
                            (if (oldDay < 10) "0$oldDay" else oldDay)

                    WeekSelectDialog.Builder(requireContext())
                        .setGravity(Gravity.BOTTOM)
                        .setWidth(ScreenUtils.getScreenWidth())
                        .setTitle(getString(R.string.弹窗_选择日期))
                        .setConfirm(getString(R.string.弹窗_确定))
                        .setCancel(getString(R.string.弹窗_取消))
                        .setSelectDate(oldDate)
                        .setListener(object : WeekSelectDialog.OnListener {

                            override fun onConfirm(
                                dialog: BaseDialog?, selectDate: String,
                                startDate: String, endDate: String
                            ) {
                                // The dialog returns both the selected date and the week bounds.
                                // mWeekDate keeps the week's first day, so the arrows step from it.
                                mWeekDate = startDate
                                mStartTime = "$startDate 00:00:00"
                                mEndTime = "$endDate 23:59:59"

                                tvDate?.text = "$startDate ~ $endDate"

                                // Week requests pass 1 and 1, matching the arrows and initData for
                                // week mode.
                                mCurrentVM.getStationStatistics(
                                    lifecycleOwner, mContext,
                                    stationId, 1, 1, mStartTime, mEndTime
                                )
                            }

                        })
                        .show()
                }
            } else if (mDateType == 2) {
                //选择月
                DateDialog.Builder(requireContext())
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate(tvDate?.text.toString() + "-01")
                    .setIgnoreDay()
                    .setListener(object : DateDialog.OnListener {

                        // The month picker ignores the day, so the bounds below are built only
                        // from year and month.
                        override fun onSelected(
                            dialog: BaseDialog?, year: Int,
                            month: Int, day: Int
                        ) {
                            //选择时间不能晚于下个月
                            val monthChooseCalendar: Calendar = Calendar.getInstance()
                            monthChooseCalendar.set(Calendar.YEAR, year)
                            monthChooseCalendar.set(Calendar.MONTH, month - 1)
                            monthChooseCalendar.set(Calendar.DAY_OF_MONTH, day)

                            val nextMonthCalendar: Calendar = Calendar.getInstance()
                            nextMonthCalendar.add(Calendar.MONTH, 1)
                            // The chosen date is compared with exactly one month from now, so at
                            // most the next calendar month can be selected.
                            if (monthChooseCalendar.timeInMillis > nextMonthCalendar.timeInMillis) {
                                ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                                return
                            }

                            // The label keeps the yyyy-MM form, which the month arrows later parse
                            // with the same pattern.
                            val finalMonthString = SimpleDateFormat("yyyy-MM", Locale.getDefault())
                                .format(monthChooseCalendar.time)
                            tvDate?.text = finalMonthString

                            //保存开始/结束时间
                            val formatMonth = if (month < 10) "0$month" else month
                            // Example: year 2024 and month 2 give a start of 2024-02-01 00:00:00.
                            mStartTime = "$year-$formatMonth-01 00:00:00"
                            // The day count closes the range, e.g. 2024-02 ends at its last day at
                            // 23:59:59.
                            val monthDays =
                                CalendarUtil.getMonthDaysCount(year, month)
                            mEndTime = "$year-$formatMonth-$monthDays 23:59:59"
                            mCurrentVM.getStationStatistics(
                                lifecycleOwner, mContext,
                                stationId, 1, 2, mStartTime, mEndTime
                            )
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .show()

            } else if (mDateType == 3) {
                //选择年
                val nowYear = Calendar.getInstance()[Calendar.YEAR]
                // The picker's range stops at the year after the current one, and the check below
                // applies the same limit again in milliseconds.
                DateDialog.Builder(requireContext(), endYear = nowYear + 1)
                    .setGravity(Gravity.BOTTOM)
                    .setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate(tvDate?.text.toString() + "-01-01")
                    .setIgnoreDay()
                    .setIgnoreMonth()
                    .setListener(object : DateDialog.OnListener {

                        override fun onSelected(
                            dialog: BaseDialog?, year: Int,
                            month: Int, day: Int
                        ) {
                            //选择时间不能晚于下一年
                            val nextYearCalendar: Calendar = Calendar.getInstance()
                            // The month and day set here come from the dialog, which ignores them
                            // in year mode; only the year ends up in the label and the bounds.
                            nextYearCalendar.set(Calendar.YEAR, year)
                            nextYearCalendar.set(Calendar.MONTH, month - 1)
                            nextYearCalendar.set(Calendar.DAY_OF_MONTH, day)

                            val limitYearCalendar: Calendar = Calendar.getInstance()
                            // The limit is one year from now, so for 2024 the year 2025 passes and
                            // 2026 is rejected.
                            limitYearCalendar.add(Calendar.YEAR, 1)
                            if (nextYearCalendar.timeInMillis > limitYearCalendar.timeInMillis) {
                                ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                                return
                            }

                            val nextYearDate = SimpleDateFormat("yyyy", Locale.getDefault())
                                .format(nextYearCalendar.time)
                            tvDate?.text = nextYearDate

                            //保存开始/结束时间
                            mStartTime = "$year-01-01 00:00:00"
                            mEndTime = "$year-12-31 23:59:59"
                            // Year requests pass 1 and 3.
                            mCurrentVM.getStationStatistics(
                                lifecycleOwner, mContext,
                                stationId, 1, 3, mStartTime, mEndTime
                            )
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .show()
            }
        }

        //左按钮
        ClickUtil.applySingleDebouncing(ivDateLeft) {
            // Previous day: it parses the displayed date, subtracts one day and refuses to go
            // earlier than 2000-01-01.
            if (mDateType == 0) {
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // The cast relies on tvDate holding a yyyy-MM-dd date; the day branches of
                // initView and the picker always write that shape.
                calendar.time = sdf.parse(tvDate?.text.toString()) as Date
                calendar.add(Calendar.DATE, -1)

                //防止选择时间小于2000-01-01，只能选择大于2000-01-01的时间
                val limitCalendar: Calendar = Calendar.getInstance()
                limitCalendar.time = sdf.parse("2000-01-01") as Date
                // From 2000-01-01 the step gives 1999-12-31, which is rejected before any field
                // changes, so the displayed period stays valid.
                if (calendar.timeInMillis < limitCalendar.timeInMillis) {
                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                    return@applySingleDebouncing
                }

                val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .format(calendar.time)
                tvDate?.text = date

                //保存开始/结束时间
                mStartTime = "$date 00:00:00"
                mEndTime = "$date 23:59:59"
                // The bounds are rebuilt from the new date before the request, so the response
                // always matches the label.
                mCurrentVM.getStationStatistics(
                    lifecycleOwner, mContext,
                    stationId, 0, 0, mStartTime, mEndTime
                )
            } else if (mDateType == 1) {
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // Week arrows step from mWeekDate (a Sunday) rather than from the label, because
                // the label holds two dates.
                calendar.time = sdf.parse(mWeekDate) as Date
                calendar.add(Calendar.DATE, -7)

                //防止选择时间小于2000-01-01，只能选择大于2000-01-01的时间
                val limitCalendar: Calendar = Calendar.getInstance()
                limitCalendar.time = sdf.parse("2000-01-01") as Date
                // Example: from 2000-01-02 the step gives 1999-12-26 and is rejected; mWeekDate
                // changes only after this check passes.
                if (calendar.timeInMillis < limitCalendar.timeInMillis) {
                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                    return@applySingleDebouncing
                }
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .format(calendar.time)
                // mWeekDate must be updated before the two calls below, because the no-argument
                // getWeekFirstDay reads it.
                mWeekDate = date //保存选择时间

                //拼接周日期显示
                val weekFirstDay = getWeekFirstDay(true)
                // Starting from a Sunday, the start stays on that Sunday and the end is the
                // Saturday six days later.
                val weekEndDay = getWeekFirstDay(false)
                tvDate?.text = "$weekFirstDay ~ $weekEndDay"

                //保存开始/结束时间
                mStartTime = "$weekFirstDay 00:00:00"
                mEndTime = "$weekEndDay 23:59:59"
                mCurrentVM.getStationStatistics(
                    lifecycleOwner, mContext, stationId,
                    1, 1, mStartTime, mEndTime
                )
            } else if (mDateType == 2) {
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM", Locale.getDefault())
                // This parse gives the first day of the displayed month at midnight, so stepping
                // one month back lands on the first of the previous month.
                calendar.time = sdf.parse(tvDate?.text.toString()) as Date
                calendar.add(Calendar.MONTH, -1)

                //防止选择时间小于2000-01-01，只能选择大于2000-01-01的时间
                val limitCalendar: Calendar = Calendar.getInstance()
                limitCalendar.time = SimpleDateFormat(
                    "yyyy-MM-dd", Locale.getDefault()
                ).parse("2000-01-01") as Date
                // From "2000-01" the result 1999-12-01 is earlier than the limit and is rejected;
                // "2000-02" steps to 2000-01 without trouble.
                if (calendar.timeInMillis < limitCalendar.timeInMillis) {
                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                    return@applySingleDebouncing
                }
                val lastMonthDate = SimpleDateFormat(
                    "yyyy-MM", Locale.getDefault()
                ).format(calendar.time)
                tvDate?.text = lastMonthDate//保存结果

                //保存开始/结束时间
                mStartTime = "$lastMonthDate-01 00:00:00"
                // The day count is taken from the stepped calendar, adding 1 because MONTH is
                // zero-based; e.g. stepping back from 2024-03 gives an end date of 2024-02-29.
                val monthDays = CalendarUtil.getMonthDaysCount(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH] + 1
                )
                mEndTime = "$lastMonthDate-$monthDays 23:59:59"
                mCurrentVM.getStationStatistics(
                    lifecycleOwner, mContext, stationId,
                    1, 2, mStartTime, mEndTime
                )
            } else if (mDateType == 3) {
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy", Locale.getDefault())
                // The parse gives January 1 of the displayed year, so the comparison below only
                // rejects years before 2000.
                calendar.time = sdf.parse(tvDate?.text.toString()) as Date
                calendar.add(Calendar.YEAR, -1)

                //防止选择时间小于2000-01-01，只能选择大于2000-01-01的时间
                val limitCalendar: Calendar = Calendar.getInstance()
                limitCalendar.time = SimpleDateFormat(
                    "yyyy-MM-dd", Locale.getDefault()
                ).parse("2000-01-01") as Date
                // From "2000" the step gives 1999-01-01 and is rejected; from "2001" it gives
                // 2000-01-01 and is accepted.
                if (calendar.timeInMillis < limitCalendar.timeInMillis) {
                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                    return@applySingleDebouncing
                }
                val lastYearDate = SimpleDateFormat(
                    "yyyy", Locale.getDefault()
                ).format(calendar.time)
                tvDate?.text = lastYearDate//保存结果

                //保存开始/结束时间
                mStartTime = "$lastYearDate-01-01 00:00:00"
                mEndTime = "$lastYearDate-12-31 23:59:59"
                mCurrentVM.getStationStatistics(
                    lifecycleOwner, mContext,
                    stationId, 1, 3, mStartTime, mEndTime
                )
            }
        }

        //右按钮
        ClickUtil.applySingleDebouncing(ivDateRight) {
            // Next day: the same parsing as the left arrow, but bounded by time from now rather
            // than a fixed date.
            if (mDateType == 0) {
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                calendar.time = sdf.parse(tvDate?.text.toString()) as Date
                // The new date at midnight must not pass now plus 24 hours. At 2024-05-15 10:00,
                // moving to 2024-05-16 passes but 2024-05-17 is rejected, so tomorrow is the
                // latest day reachable.
                calendar.add(Calendar.DATE, 1)
                //不能晚于当前时间加一天
                if (calendar.timeInMillis > System.currentTimeMillis() + 60 * 60 * 24 * 1000) {
                    ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                    return@applySingleDebouncing
                }
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .format(calendar.time)
                tvDate?.text = date

                //保存开始/结束时间
                mStartTime = "$date 00:00:00"
                mEndTime = "$date 23:59:59"
                // Same request arguments as the day picker and the left arrow.
                mCurrentVM.getStationStatistics(
                    lifecycleOwner, mContext, stationId,
                    0, 0, mStartTime, mEndTime
                )
            } else if (mDateType == 1) {
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                calendar.time = sdf.parse(mWeekDate) as Date
                // The next Sunday must not be in the future. With mWeekDate 2024-05-12 on
                // 2024-05-15, the step to 2024-05-19 is rejected, so a week opens only once its
                // Sunday has begun.
                calendar.add(Calendar.DATE, 7)

                //不能晚于当前时间
                if (calendar.timeInMillis > System.currentTimeMillis()) {
                    ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                    return@applySingleDebouncing
                }
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    .format(calendar.time)
                // Saved before the week bounds are computed, for the same reason as in the left
                // arrow.
                mWeekDate = date //保存选择时间

                //拼接周日期显示
                val weekFirstDay = getWeekFirstDay(true)
                val weekEndDay = getWeekFirstDay(false)
                tvDate?.text = "$weekFirstDay ~ $weekEndDay"
                //保存开始/结束时间
                mStartTime = "$weekFirstDay 00:00:00"
                mEndTime = "$weekEndDay 23:59:59"
                mCurrentVM.getStationStatistics(
                    lifecycleOwner, mContext, stationId,
                    1, 1, mStartTime, mEndTime
                )
            } else if (mDateType == 2) {
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy-MM", Locale.getDefault())
                calendar.time = sdf.parse(tvDate?.text.toString()) as Date
                // The displayed month parses to its first day, so the step lands on the first of
                // the next month.
                calendar.add(Calendar.MONTH, 1)
                //不能晚于下个月
                val nextMonthDate = SimpleDateFormat(
                    "yyyy-MM", Locale.getDefault()
                ).format(calendar.time)

                // Formatting now as yyyy-MM and parsing it back cuts the time to midnight on the
                // first of the current month; one month is then added to get the limit.
                val nextMonthCalendar = Calendar.getInstance()
                nextMonthCalendar.time = SimpleDateFormat(
                    "yyyy-MM", Locale.getDefault()
                ).parse(
                    SimpleDateFormat(
                        "yyyy-MM", Locale.getDefault()
                    ).format(System.currentTimeMillis())
                ) as Date
                nextMonthCalendar.add(Calendar.MONTH, 1)
                // In May 2024 the limit is 2024-06-01. Stepping from "2024-05" is equal and
                // passes, while stepping from "2024-06" to July is rejected.
                if (calendar.timeInMillis > nextMonthCalendar.timeInMillis) {
                    ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                    return@applySingleDebouncing
                }
                tvDate?.text = nextMonthDate//保存结果

                //保存开始/结束时间
                mStartTime = "$nextMonthDate-01 00:00:00"
                // The end day again comes from the stepped calendar with a one-based month.
                val monthDays = CalendarUtil.getMonthDaysCount(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH] + 1
                )
                mEndTime = "$nextMonthDate-$monthDays 23:59:59"
                mCurrentVM.getStationStatistics(
                    lifecycleOwner, mContext, stationId,
                    1, 2, mStartTime, mEndTime
                )
            } else if (mDateType == 3) {
                val calendar = Calendar.getInstance()
                val sdf = SimpleDateFormat("yyyy", Locale.getDefault())
                calendar.time = sdf.parse(tvDate?.text.toString()) as Date
                // The year label parses to January 1, so the step lands on January 1 of the next
                // year.
                calendar.add(Calendar.YEAR, 1)
                val nextYearDate = SimpleDateFormat(
                    "yyyy", Locale.getDefault()
                ).format(calendar.time)

                //不能晚于下一年
                val nextYearCalendar = Calendar.getInstance()
                // Reduces now to January 1 of the current year before adding one year, so in 2024
                // the limit is 2025-01-01.
                nextYearCalendar.time = SimpleDateFormat(
                    "yyyy", Locale.getDefault()
                ).parse(
                    SimpleDateFormat(
                        "yyyy", Locale.getDefault()
                    ).format(System.currentTimeMillis())
                ) as Date
                nextYearCalendar.add(Calendar.YEAR, 1)
                // Stepping from "2024" to 2025 equals the limit and passes; stepping from "2025"
                // to 2026 is rejected.
                if (calendar.timeInMillis > nextYearCalendar.timeInMillis) {
                    ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                    return@applySingleDebouncing
                }
                tvDate?.text = nextYearDate//保存结果

                //保存开始/结束时间
                mStartTime = "$nextYearDate-01-01 00:00:00"
                mEndTime = "$nextYearDate-12-31 23:59:59"
                mCurrentVM.getStationStatistics(
                    lifecycleOwner, mContext, stationId,
                    1, 3, mStartTime, mEndTime
                )
            }
        }

        // Shows a notice dialog with the power curve text resource; confirming only closes it.
        ClickUtil.applySingleDebouncing(ivPowerQuestion) {
            val noticeMessage = getString(R.string.功率曲线_名词解释)

            AppDialog.showNoticeDialog(mContext, noticeMessage, object : ScrollMessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
        }
    }

    /**
     * Sends the first request with the period that initView set up, then registers the observer
     * that renders responses.
     */
    override fun initData() {
        // Only day mode uses 0 for this argument; all other modes, total included, send 1,
        // matching the picker and arrow calls for each mode.
        val designType = if (mDateType == 0) 0 else 1
        mCurrentVM.getStationStatistics(
            this, mContext, stationId, designType,
            mDateType, mStartTime, mEndTime
        )
        initObserver()
    }

    /**
     * Handles view-model actions by name; any action name not listed here is ignored.
     */
    private fun initObserver() {
        mCurrentVM?.action?.observe(
            this,
            DataObserver<MicroGridStationAction> { stationAction ->
                when (stationAction?.action) {
                    "showToast" -> {
                        // Shows the message text the view model sent.
                        ToastUtils.showShort(stationAction.msg.toString())
                    }

                    "ACTION_GET_STATION_CHART_DATA_SUCCESS" -> {
                        // This cast assumes the success action always carries a
                        // StationChartDataBean and throws if it carries anything else.
                        val beanData = stationAction.msg as StationChartDataBean
                        if (beanData.chartValue != null) {
                            // An empty list shows the empty image and hides the active chart.
                            if (beanData.chartValue!!.size <= 0) {
                                ivChartEmpty?.visibility = View.VISIBLE
                                if (lineType) {
                                    lineChart?.visibility = View.GONE
                                } else {
                                    barChart?.visibility = View.GONE
                                }
                                // Returning here skips the unit update, so the unit label keeps
                                // its previous text.
                                return@DataObserver
                            }
                            ivChartEmpty?.visibility = View.GONE
                            if (lineType) {
                                lineChart?.visibility = View.VISIBLE
                            } else {
                                barChart?.visibility = View.VISIBLE
                            }

                            // The list from the response is padded in place below, so it must be
                            // mutable.
                            val chartValue = beanData.chartValue!!
                            //X轴不满7位时前后补位
                            if (mDateType == 4) {
                                // Total mode pads to seven points, with the smaller half in front.
                                // Size 3 adds 2 before and 2 after; size 4 adds 1 before and 2
                                // after; with seven or more points both counts are at most 0 and
                                // nothing is added.
                                val addLength = 7 - chartValue.size
                                val add1Time = addLength / 2
                                val add2Time = addLength - add1Time
                                //前补位
                                for (i in 0 until add1Time) {
                                    val bean = ChartDataBean()
                                    bean.time = ""
                                    bean.value = ""
                                    chartValue.add(0, bean)
                                }

                                //后补位
                                for (i in 0 until add2Time) {
                                    val bean = ChartDataBean()
                                    bean.time = ""
                                    bean.value = ""
                                    chartValue.add(bean)
                                }
                            }
                            // Day mode hands the points straight to the line chart, with an empty
                            // label prefix.
                            if (lineType) {
                                ChartHelper.setLineData(mContext!!, lineChart!!, chartValue, "", true)
                            } else {
                                when (mDateType) {
                                    // Total and week modes use an empty prefix and pass an extra
                                    // true flag to setBarData.
                                    4,1 -> {
                                        ChartHelper.setBarData(
                                            mContext!!, barChart!!, chartValue, "", true,
                                            true
                                        )
                                    }

                                    // Month mode passes the displayed yyyy-MM text plus a hyphen
                                    // as the label prefix, e.g. "2024-05-".
                                    2 -> {
                                        ChartHelper.setBarData(
                                            mContext!!, barChart!!, chartValue,
                                            tvDate?.text.toString() + "-", true)
                                    }

                                    // Year mode passes the displayed year plus a hyphen, e.g.
                                    // "2024-".
                                    3 -> {
                                        ChartHelper.setBarData(
                                            mContext!!, barChart!!, chartValue,
                                            tvDate?.text.toString() + "-", true)
                                    }
                                    else -> {
                                        // Reached for any bar-chart date type not listed above; it
                                        // uses the same arguments as total and week.
                                        ChartHelper.setBarData(
                                            mContext!!, barChart!!, chartValue,
                                            "", true, true)
                                    }
                                }
                            }

                            // The unit comes from the response and replaces the initial kW.
                            tvChartUnit?.setText(
                                getString(R.string.图表_单位) + " : " +
                                        beanData.listUnit
                            )
                        } else {
                            // A null list is handled like an empty one, except that the unit label
                            // is also shown again and reset to kW.
                            if (lineType) {
                                lineChart?.visibility = View.GONE
                            } else {
                                barChart?.visibility = View.GONE
                            }
                            ivChartEmpty?.visibility = View.VISIBLE
                            tvChartUnit?.visibility = View.VISIBLE
                            tvChartUnit?.setText(getString(R.string.图表_单位) + " : " + "kW")
                        }
                    }
                }
            })
    }

    //根据mWeekDate取所在周的周日（isSunDay）或其后第6天
    private fun getWeekFirstDay(isSunDay: Boolean): String {
        // The French locale gives a calendar whose weeks start on Monday, which decides which
        // Sunday the step below picks.
        val cal =
            Calendar.getInstance(Locale.FRANCE)
        cal.time = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        ).parse(mWeekDate) as Date
        // Setting DAY_OF_WEEK to 1 (Sunday) moves to the Sunday that closes the Monday-based week.
        // Wednesday 2024-05-15 becomes Sunday 2024-05-19, and a date that is already a Sunday
        // stays the same.
        cal[Calendar.DAY_OF_WEEK] = 1
        var weekDate = ""
        if (isSunDay) {
            weekDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(cal.time)
        } else {
            // The end date is six days after that Sunday, e.g. 2024-05-19 gives 2024-05-25.
            cal.add(Calendar.DAY_OF_MONTH, 6)
            weekDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(cal.time)
        }
        return weekDate
    }

    /**
     * Does the same computation as the overload above, but on the given date instead of mWeekDate;
     * initView uses it before mWeekDate is set.
     */
    private fun getWeekFirstDay(date: String, isSunDay: Boolean): String {
        val cal =
            Calendar.getInstance(Locale.FRANCE)
        cal.time = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        ).parse(date) as Date
        // Same Sunday step as above. This is why initView moves back a week first on days other
        // than Sunday.
        cal[Calendar.DAY_OF_WEEK] = 1
        var weekDate = ""
        if (isSunDay) {
            weekDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(cal.time)
        } else {
            cal.add(Calendar.DAY_OF_MONTH, 6)
            weekDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(cal.time)
        }
        return weekDate
    }

    /**
     * The listener is stored for the fullscreen result only; passing null turns that forwarding
     * off.
     */
    fun setListener(dateTypeListener: DateTypeListener?) {
        this.dateTypeListener = dateTypeListener
    }
}
