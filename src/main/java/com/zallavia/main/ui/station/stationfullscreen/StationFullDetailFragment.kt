/*
 * Charts the data for the station id passed in its arguments, for a day, week, month or year
 * chosen by the dateType argument. The visible period is kept in tvDate, and its bounds are kept
 * in mStartTime and mEndTime. initView sets the starting period, builds a LineChart for day mode
 * or a BarChart otherwise, and wires the type selector, the date picker and the two arrows. Each
 * of those rewrites the bounds and then asks StationVm for data: power curves through
 * getListPowerData and bar totals through getStationStatistics. initData sends the first request
 * and then registers observers, which route view-model actions to fillActionResult and power
 * series to the line chart, and loadChartFooter rebuilds the legend rows after data arrives. mType
 * holds the selected type codes used by the requests, and the hosting activity can also set it
 * through setBarType and setBarTypeList.
 */
package com.zallavia.main.ui.station.stationfullscreen

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ViewUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.haibin.calendarview.CalendarUtil
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.DateDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.zallavia.main.ui.station.StationAction
import com.zallavia.main.ui.station.StationChartDataBean
import com.zallavia.main.ui.station.StationMoreInfoBean
import com.zallavia.main.ui.station.StationVm
import com.zallavia.main.ui.station.bean.ChartDataBean
import com.zallavia.main.ui.station.bean.CurveTypeBean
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
 * Extends AppVmFragment with StationVm, which supplies mCurrentVM: the source of every data
 * request here and of the type lists observed below.
 */
class StationFullDetailFragment : AppVmFragment<StationVm>() {
    companion object {

        /**
         * Packs the station id, station type and date mode into the arguments bundle, where the
         * lazy properties below read them back; build the fragment through this so those keys are
         * present.
         */
        fun newInstance(stationId: Long, stationType: Int, dateType: Int): StationFullDetailFragment {
            val fragment = StationFullDetailFragment()
            val bundle = Bundle()
            bundle.putLong("stationId", stationId)
            bundle.putInt("type", stationType)
            bundle.putInt("dateType", dateType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Date mode: 0 day, 1 week, 2 month, 3 year, and any other value hides the date controls. A
     * missing bundle and a missing key both yield 0, so day mode is the fallback.
     */
    val mDateType: Int by lazy {
        arguments?.getInt("dateType") ?: 0
    }

    val stationId: Long by lazy {
        arguments?.getLong("stationId") ?: 0L
    }

    /**
     * Only the values 4, 6 and 7 change the curve-selection button's visibility in initView.
     */
    val stationType: Int by lazy {
        arguments?.getInt("type") ?: 0
    }
    /**
     * True when the fragment shows a LineChart (day mode) and false for a BarChart. initView sets
     * it once, and it then picks the chart, the legend colours and the point notes everywhere
     * after.
     */
    var lineType = true
    override fun getLayoutId() = R.layout.fragment_station_full_detail

    /**
     * Each lazy lookup keeps its first result, including null, so it must first be read after
     * mView exists; a read before that would keep null for the fragment's life.
     */
    val llMoreChart by lazy { mView?.findViewById<LinearLayout>(R.id.ll_station_detail_chart) }
    var lineChart: LineChart? = null
    var barChart: BarChart? = null
    val clChartSelector by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_station_detail_chart_selector) }
    val ivDateLeft by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_station_detail_chart_selector_left) }
    val ivDateRight by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_station_detail_chart_selector_right) }
    val tvDate by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_station_detail_chart) }
    val tvChartUnit by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_chart_unit) }
    val tvCurveSelection by lazy { mView?.findViewById<TextView>(R.id.tv_curve_selection) }
    val ivChartEmpty by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_chart_empty) }
    val llChartBottom by lazy { mView?.findViewById<LinearLayout>(R.id.ll_chart_bottom) }
    val llChartBottomSecond by lazy { mView?.findViewById<LinearLayout>(R.id.ll_chart_bottom_second) }
    val gDate by lazy { mView?.findViewById<Group>(R.id.g_date) }
    /**
     * Loading dialog, shown on the startWaiting action and dismissed on stopWaiting or on destroy.
     */
    var waitDialog: DialogPlus? = null
    val ivPowerQuestion by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_power_question) }

    /**
     * In week mode, the yyyy-MM-dd day that starts the shown week; the arrows step it by 7 days
     * and recompute the range from it. It stays empty in other modes, which makes the week picker
     * do nothing.
     */
    var mWeekDate: String = ""
    /**
     * Query bounds in yyyy-MM-dd HH:mm:ss form, rewritten whenever the period changes and sent
     * with each data request; both are empty in an unknown date mode.
     */
    var mStartTime: String = ""
    var mEndTime: String = ""
    /**
     * Selected type codes joined by commas, such as "1,3" from the curve dialog. Bar mode keeps
     * one code, which is parsed to an Int before each statistics request. It stays empty until a
     * type is chosen or a default is taken.
     */
    var mType = ""
    /**
     * Last multi-series result as drawn, one point list per series, refilled on each multi-series
     * success.
     */
    var mCurrentChartListData: ArrayList<ArrayList<ChartDataBean>> = arrayListOf()
    var mSelectBarName = ""
    /**
     * Last single-series result as drawn, including any blank padding points.
     */
    var mCurrentChartData: ArrayList<ChartDataBean> = arrayListOf()
    /**
     * Series names from the latest power statistics, reused as legend labels.
     */
    var nameList: ArrayList<String> = arrayListOf()

    override fun initView() {
        val calendar = Calendar.getInstance()
        val year = calendar[Calendar.YEAR].toString()
        var month = (calendar[Calendar.MONTH] + 1).toString()
        var day = calendar[Calendar.DAY_OF_MONTH].toString()
        // Zero-pads month and day so the strings match yyyy-MM-dd: month 3 becomes "03", while 11
        // stays as it is. Calendar months count from 0, hence the +1 above.
        if (month.length == 1) month = "0" + month
        if (day.length == 1) day = "0" + day
        // Day mode covers one calendar day from its first to its last second, and it is the only
        // mode that shows the power help icon.
        if (mDateType == 0) {
            ivPowerQuestion?.visibility = View.VISIBLE
            val date = "$year-$month-$day"
            tvDate?.text = date
            mStartTime = "$date 00:00:00"
            mEndTime = "$date 23:59:59"
        } else if (mDateType == 1) {// 周
            val date = "$year-$month-$day"
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val date1: Date = simpleDateFormat.parse(date)
            // date1 is today at midnight; dates starts as the current instant.
            val dates = Calendar.getInstance()
            // 判断是否是周日，如果是周日则定位为下一周，否则定位到这一周
            if (dates[Calendar.DAY_OF_WEEK] != 1) {
                // Except on a Sunday, the anchor moves to seven days before today, and
                // getWeekFirstDay then lands on the Sunday that ends that earlier Monday-based
                // week. That Sunday opens the current Sunday-to-Saturday week. For a Wednesday,
                // the anchor is last Wednesday, whose Sunday is 3 days ago, so the range runs from
                // 3 days ago to 3 days ahead. On a Sunday the anchor is today and the range starts
                // today.
                dates.time = date1
                dates.add(Calendar.DATE, -7)
            }
            val weekTime = SimpleDateFormat("yyyy-MM-dd").format(dates.time)
            // Both calls receive the same day, so sunDay7Time is pre7MondayTime plus 6 days and
            // the shown range runs from a Sunday through the following Saturday.
            val pre7MondayTime = getWeekFirstDay(weekTime, true)
            val since7MondayTime = SimpleDateFormat("yyyy-MM-dd").format(dates.time)
            val sunDay7Time = getWeekFirstDay(since7MondayTime, false)
            // mWeekDate keeps the range start for the arrows and the week picker.
            mWeekDate = pre7MondayTime
            tvDate?.text = "$pre7MondayTime ~ $sunDay7Time"
            mStartTime = "$pre7MondayTime 00:00:00"
            mEndTime = "$sunDay7Time 23:59:59"
        } else if (mDateType == 2) {// 月
            tvDate?.text = "$year-$month"
            mStartTime = "$year-$month-01 00:00:00"
            // The last day of the range is the month's day count from
            // CalendarUtil.getMonthDaysCount, taken for the numeric year and month.
            mEndTime = "$year-$month-${CalendarUtil.getMonthDaysCount(year.toInt(), month.toInt())} 23:59:59"
        } else if (mDateType == 3) {// 年
            tvDate?.text = year
            mStartTime = "$year-01-01 00:00:00"
            mEndTime = "$year-12-31 23:59:59"
        } else {
            mStartTime = ""
            mEndTime = ""
            tvDate?.visibility = View.INVISIBLE
            ivDateLeft?.visibility = View.INVISIBLE
            ivDateRight?.visibility = View.INVISIBLE
            gDate?.visibility = View.INVISIBLE
        }
        // Only station types 4, 6 and 7 set the selector's visibility, and for them it appears
        // just in day mode; other types keep whatever the layout gives.
        if (stationType == 7 || stationType == 6 || stationType == 4) {
            if (mDateType == 0) {// 只在曲线显示选择
                tvCurveSelection?.visibility = View.VISIBLE
            } else {
                tvCurveSelection?.visibility = View.GONE
            }
        }
        // The same button picks curves in day mode and bar types otherwise, matching the branch
        // its click handler takes.
        tvCurveSelection?.text = if (mDateType == 0) {
            getString(R.string.曲线选择)
        } else {
            getString(R.string.电量选择)
        }
        // When the type list is not cached yet, the click asks the view model for it and raises a
        // flag instead of opening the dialog. For curves, the curveTypes observer opens the dialog
        // once the list arrives and clears showCurveType. A cached list opens the dialog at once.
        ClickUtil.applySingleDebouncing(tvCurveSelection) {
            if (mDateType == 0) {
                if (mCurrentVM.curveTypes.value.isNullOrEmpty()) {
                    mCurrentVM.listPowerType(this@StationFullDetailFragment, mContext, stationId.toString(), true)
                    showCurveType = true
                } else
                    showCurveTypeDialog(mCurrentVM.curveTypes.value!!)
            } else {
                if (mCurrentVM.barTypes.value.isNullOrEmpty()) {
                    mCurrentVM.listElectricityType(this@StationFullDetailFragment, mContext, stationId.toString(), true)
                    showBarType = true
                } else
                    showCurveTypeDialog(mCurrentVM.barTypes.value!!, true)
            }
        }

        // The chart is created in code and added with height 0 and weight 1, so it fills the
        // height the container leaves. addView applies the params passed to it, replacing the ones
        // set just before.
        lineType = mDateType == 0
        if (lineType) {
            lineChart = LineChart(context)
            lineChart?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            llMoreChart?.addView(lineChart, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        } else {
            barChart = BarChart(context)
            barChart?.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            llMoreChart?.addView(barChart, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        if (lineType) {
            // lineChart or barChart was assigned in the matching branch above, so the !! here has
            // a value.
            ChartHelper.loadLineChart(mContext, lineChart!!, getString(R.string.首页_发电功率))
        } else {
            ChartHelper.loadBarChart(mContext, barChart!!, getString(R.string.电站详情_发电量))
        }
        initListener()
    }

    /**
     * Opens the type dialog for a list and turns the chosen rows back into mType. Rows whose type
     * code appears in the current mType start selected: with mType "1,3" and types 1, 2, 3, rows 0
     * and 2 are preselected. Bar mode allows one choice and requests statistics; curve mode allows
     * up to four and requests power data.
     */
    private fun showCurveTypeDialog(list: List<CurveTypeBean>, barType: Boolean = false) {
        val name = ArrayList<String>()
        val indexList = ArrayList<Int>()
        val types = mType.split(",")
        list.forEachIndexed { index, bean ->
            name.add("${bean.name}")
            if (types.contains(bean.type)) {
                indexList.add(index)
            }
        }
        if (barType) {
            SelectCurveTypeDialog.Builder(mContext)
                .setTitle("")
                .setList(name)
                .setMaxSelect(1)
                .setWidth(ScreenUtils.getAppScreenWidth() / 2)
                .setSelect(indexList)
                .setListener(object : SelectCurveTypeDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, data: HashMap<Int, String>) {
                        var type = ""
                        // Keys of data are row indexes into list, so each selected row adds its
                        // type code and a comma, and the trailing comma is cut next. One chosen
                        // row of type "5" gives "5".
                        data.forEach {
                            type += "${list[it.key].type},"
                        }
                        if (type.endsWith(",")) type = type.substring(0, type.length - 1)
                        mType = type
                        // 更新表标题
                        if (data.size == 1) mSelectBarName =
                            data.toList()[0].second ?: ""
                        // The statistics request takes a single Int code, which fits the one
                        // choice allowed here; mStartTime and mEndTime keep the period already
                        // shown.
                        mCurrentVM.getStationStatistics(this@StationFullDetailFragment, mContext, stationId, NumberUtil.parseInt(type), mDateType, mStartTime, mEndTime)
                        // Outside day mode, the choice is also handed to the host through
                        // saveBarType, but only when the host is a StationFullScreenActivity.
                        if (mDateType != 0) {
                            if (attachActivity is StationFullScreenActivity) {
                                val activity = attachActivity as StationFullScreenActivity
                                activity.saveBarType(type)
                            }
                        }
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }

                })
                .show()
        } else {
            SelectCurveTypeDialog.Builder(mContext)
                .setTitle("")
                .setList(name)
                .setMaxSelect(4)
                .setWidth(ScreenUtils.getAppScreenWidth() / 2)
                .setSelect(indexList)
                .setListener(object : SelectCurveTypeDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, data: HashMap<Int, String>) {
                        var type = ""
                        data.forEach {
                            type += "${list[it.key].type},"
                        }
                        if (type.endsWith(",")) type = type.substring(0, type.length - 1)
                        mType = type
                        // Curve choices stay a comma-joined list, such as "2,4", and are sent
                        // whole to getListPowerData with the current bounds.
                        mCurrentVM.getListPowerData(this@StationFullDetailFragment, mContext, stationId, type, mDateType, mStartTime, mEndTime)
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }

                })
                .show()
        }
    }

    /**
     * Registers the help icon and the date-picker handlers. Each picker result rewrites tvDate and
     * the bounds before requesting data for the new period.
     */
    private fun initListener() {
        ClickUtils.applySingleDebouncing(ivPowerQuestion) {
            // The help dialog only shows text; confirming it does nothing more.
            val content = getString(R.string.功率曲线_名词解释)
            AppDialog.showNoticeDialog(mContext, content, object : ScrollMessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                }
            })
        }
        // The picker matches the mode: a full date, a week, a month with the day hidden, or a year
        // with month and day hidden. Each picker is seeded from the current text, padded to a full
        // date where needed.
        ClickUtil.applySingleDebouncing(tvDate) {
            if (mDateType == 0) {// 日
                DateDialog.Builder(requireContext()).setGravity(Gravity.BOTTOM).setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate(tvDate?.text.toString())
                    .setListener(object : DateDialog.OnListener{
                        override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                            // Pads the picked values to yyyy-MM-dd, so month 3 and day 7 give
                            // "-03-07". A day request with the current mType follows.
                            val data = String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day)
                            tvDate?.text = data
                            mStartTime = "$data 00:00:00"
                            mEndTime = "$data 23:59:59"
                            mCurrentVM.getListPowerData(this@StationFullDetailFragment, mContext, stationId, mType, mDateType, mStartTime, mEndTime)

                        }

                        override fun onCancel(dialog: BaseDialog?) {
                        }
                    })
                    .show()
            } else if (mDateType == 1) {
                // mWeekDate must split into year, month and day; when it is empty or malformed,
                // the tap opens nothing.
                val weekInfo = mWeekDate.split("-")
                if (weekInfo.size == 3) {
                    val year = weekInfo[0].toInt()
                    val month = weekInfo[1].toInt()
                    val day = weekInfo[2].toInt()
                    // Rebuilds the date with zero padding before seeding the week dialog, so a
                    // parsed month 3 is passed as "03".
                    val weekDate =
                        "$year-" + (if (month < 10) "0$month" else month) + "-" + if (day < 10) "0$day" else day
                    FullWeekSelectDialog.Builder(requireContext()).setGravity(Gravity.BOTTOM)
                        .setTitle(getString(R.string.弹窗_选择日期))
                        .setConfirm(getString(R.string.弹窗_确定))
                        .setCancel(getString(R.string.弹窗_取消))
                        .setSelectDate(weekDate)
                        .setHeight(ScreenUtils.getAppScreenHeight())
                        .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_100))
                        .setListener(object : FullWeekSelectDialog.OnListener{
                            override fun onConfirm(
                                dialog: BaseDialog?,
                                selectDate: String,
                                pre7Monday: String,
                                sunday7Time: String
                            ) {
                                // The dialog supplies the range start and end, and the start also
                                // becomes the new mWeekDate for the arrows.
                                tvDate?.text = "$pre7Monday ~ $sunday7Time"
                                mStartTime = "$pre7Monday 00:00:00"
                                mEndTime = "$sunday7Time 23:59:59"
                                mWeekDate = pre7Monday
                                mCurrentVM.getStationStatistics(this@StationFullDetailFragment, mContext, stationId, NumberUtil.parseInt(mType), 1, mStartTime, mEndTime)
                            }

                            override fun onCancel(dialog: BaseDialog?) {
                            }

                        })
                        .show()
                }
            } else if (mDateType == 2) { // 月
                // The month dialog needs a full date, so "-01" is appended to the yyyy-MM text.
                DateDialog.Builder(requireContext()).setGravity(Gravity.BOTTOM).setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate(tvDate?.text.toString() + "-01")
                    .setIgnoreDay()
                    .setListener(object : DateDialog.OnListener{
                        override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                            // Only year and month are kept; the month's day count from
                            // CalendarUtil gives the last day of the range.
                            val data = String.format(Locale.getDefault(), "%04d-%02d", year, month)
                            tvDate?.text = data
                            mStartTime = "${data}-01 00:00:00"
                            mEndTime = "${data}-${CalendarUtil.getMonthDaysCount(data.split("-")[0].toInt(), data.split("-")[1].toInt())} 23:59:59"
                            mCurrentVM.getStationStatistics(this@StationFullDetailFragment, mContext, stationId, NumberUtil.parseInt(mType), 2, mStartTime, mEndTime)
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                        }

                    })
                    .show()
            } else if (mDateType == 3) {// 年
                // The year picker reaches one year past the current one, which matches the right
                // arrow's limit.
                val end = Calendar.getInstance().get(Calendar.YEAR) + 1
                DateDialog.Builder(requireContext(), endYear = end).setGravity(Gravity.BOTTOM).setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate(tvDate?.text.toString() + "-01-01")
                    .setIgnoreDay()
                    .setIgnoreMonth()
                    .setListener(object : DateDialog.OnListener{
                        override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                            val data = "$year"
                            tvDate?.text = data
                            mStartTime = "$data-01-01 00:00:00"
                            mEndTime = "$data-12-31 23:59:59"
                            mCurrentVM.getStationStatistics(this@StationFullDetailFragment, mContext, stationId, NumberUtil.parseInt(mType), 3, mStartTime, mEndTime)
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                        }
                    })
                    .show()

        }
    }
    // Steps the period back by one unit of the mode, and shows a toast instead when the result
    // would fall before the earliest day hard-coded in each branch.
    ClickUtil.applySingleDebouncing(ivDateLeft) {
        if (mDateType == 0) {
            val calendar = Calendar.getInstance()
            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // The current day is read back from tvDate, so that text must stay in yyyy-MM-dd form.
            calendar.time = dateFormat.parse(tvDate?.text.toString())
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            val firstYear = Calendar.getInstance()
            firstYear.time = dateFormat.parse("2000-01-01")// 第一年
            if (calendar.timeInMillis < firstYear.timeInMillis) {
                toast(R.string.公共_超出设置范围)
                return@applySingleDebouncing
            }

            val date = dateFormat.format(calendar.time)
            tvDate?.text = date
            mStartTime = "$date 00:00:00"
            mEndTime = "$date 23:59:59"
            mCurrentVM.getListPowerData(this@StationFullDetailFragment, mContext, stationId, mType, mDateType, mStartTime, mEndTime)
        } else if (mDateType == 1) {// 周
            val calendar = Calendar.getInstance()
            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // Week mode steps mWeekDate rather than tvDate, then recomputes the Sunday start and
            // the Saturday end from it.
            calendar.time = dateFormat.parse(mWeekDate)
            calendar.add(Calendar.DAY_OF_MONTH, -7)
            val firstYear = Calendar.getInstance()
            firstYear.time = dateFormat.parse("2000-01-01")// 第一年
            if (calendar.timeInMillis < firstYear.timeInMillis) {
                toast(R.string.公共_超出设置范围)
                return@applySingleDebouncing
            }

            val date = dateFormat.format(calendar.time)
            mWeekDate = date
            val pre7MondayTime = getWeekFirstDay(true)
            val sunDay7Time = getWeekFirstDay(false)
            tvDate?.text = "$pre7MondayTime ~ $sunDay7Time"
            mStartTime = "$pre7MondayTime 00:00:00"
            mEndTime = "$sunDay7Time 23:59:59"
            mCurrentVM.getStationStatistics(lifecycleOwner, mContext, stationId, NumberUtil.parseInt(mType), 1, mStartTime, mEndTime)
        } else if (mDateType == 2) {// 月
            val calendar = Calendar.getInstance()
            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())
            // Month text parses to the first of that month, so stepping back from month 1 gives
            // month 12 of the year before.
            calendar.time = dateFormat.parse(tvDate?.text.toString())
            calendar.add(Calendar.MONTH, -1)
            val firstYear = Calendar.getInstance()
            firstYear.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01")// 第一年
            if (calendar.timeInMillis < firstYear.timeInMillis) {
                toast(R.string.公共_超出设置范围)
                return@applySingleDebouncing
            }

            val date = dateFormat.format(calendar.time)
            tvDate?.text = date
            mStartTime = "$date-01 00:00:00"
            mEndTime = "$date-${
                CalendarUtil.getMonthDaysCount(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH] + 1
                )
            } 23:59:59"
            mCurrentVM.getStationStatistics(lifecycleOwner, mContext, stationId, NumberUtil.parseInt(mType), 2, mStartTime, mEndTime)
        } else if (mDateType == 3) {// 年
            val calendar = Calendar.getInstance()
            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy", Locale.getDefault())
            // Year text parses to the first of January, and the bound check compares that day
            // against the earliest allowed day.
            calendar.time = dateFormat.parse(tvDate?.text.toString())
            calendar.add(Calendar.YEAR, -1)
            val firstYear = Calendar.getInstance()
            firstYear.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01")// 第一年
            if (calendar.timeInMillis < firstYear.timeInMillis) {
                toast(R.string.公共_超出设置范围)
                return@applySingleDebouncing
            }

            val date = dateFormat.format(calendar.time)
            tvDate?.text = date
            mStartTime = "$date-01-01 00:00:00"
            mEndTime = "$date-12-31 23:59:59"
            mCurrentVM.getStationStatistics(lifecycleOwner, mContext, stationId, NumberUtil.parseInt(mType), 3, mStartTime, mEndTime)
        }
    }

    // Steps the period forward, with a limit per mode: a day may go to tomorrow, a week may not
    // start after now, and a month or a year may go one past the current one.
    ClickUtil.applySingleDebouncing(ivDateRight) {
        if (mDateType == 0) {
            val calendar = Calendar.getInstance()
            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            calendar.time = dateFormat.parse(tvDate?.text.toString())
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            // The new day starts at midnight and must not be later than 24 hours from now, so
            // tomorrow passes and the day after is refused.
            val time = System.currentTimeMillis() + (24 * 60 * 60 * 1000)
            if (calendar.timeInMillis > time) {
                toast(R.string.提示_时间不能晚于当前时间)
                return@applySingleDebouncing
            }
            val date = dateFormat.format(calendar.time)
            tvDate?.text = date
            mStartTime = "$date 00:00:00"
            mEndTime = "$date 23:59:59"
            mCurrentVM.getListPowerData(this@StationFullDetailFragment, mContext, stationId, mType, mDateType, mStartTime, mEndTime)
        } else if (mDateType == 1) {// 周
            val calendar = Calendar.getInstance()
            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            calendar.time = dateFormat.parse(mWeekDate)
            // The next week's Sunday must already have begun; a future Sunday gives the toast.
            calendar.add(Calendar.DAY_OF_MONTH, 7)
            if (calendar.timeInMillis > System.currentTimeMillis()) {
                toast(R.string.提示_时间不能晚于当前时间)
                return@applySingleDebouncing
            }
            val date = dateFormat.format(calendar.time)
            mWeekDate = date
            val pre7MondayTime = getWeekFirstDay(true)
            val sunDay7Time = getWeekFirstDay(false)
            tvDate?.text = "$pre7MondayTime ~ $sunDay7Time"
            mStartTime = "$pre7MondayTime 00:00:00"
            mEndTime = "$sunDay7Time 23:59:59"
            mCurrentVM.getStationStatistics(lifecycleOwner, mContext, stationId, NumberUtil.parseInt(mType), 1, mStartTime, mEndTime)
        } else if (mDateType == 2) {// 月
            val calendar = Calendar.getInstance()
            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM", Locale.getDefault())
            calendar.time = dateFormat.parse(tvDate?.text.toString())
            calendar.add(Calendar.MONTH, 1)
            // date is formatted before the check but is only applied if the check passes.
            val date = dateFormat.format(calendar.time)
            val lastMonthCalendar = Calendar.getInstance()
            // Formatting the current time as yyyy-MM and parsing it back drops the day and hour,
            // giving the first of this month. One month is added to that, so next month is the
            // last accepted and the one after is refused.
            lastMonthCalendar.time = SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(
                SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(System.currentTimeMillis())
            )
            lastMonthCalendar.add(Calendar.MONTH, 1)
            val time = lastMonthCalendar.timeInMillis// 最新到下月
            if (calendar.timeInMillis > time) {
                toast(R.string.提示_时间不能晚于当前时间)
                return@applySingleDebouncing
            }
            tvDate?.text = date
            mStartTime = "$date-01 00:00:00"
            mEndTime = "$date-${
                CalendarUtil.getMonthDaysCount(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH] + 1
                )
            } 23:59:59"
            mCurrentVM.getStationStatistics(lifecycleOwner, mContext, stationId, NumberUtil.parseInt(mType), 2, mStartTime, mEndTime)
        } else if (mDateType == 3) {// 年
            val calendar = Calendar.getInstance()
            val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy", Locale.getDefault())
            calendar.time = dateFormat.parse(tvDate?.text.toString())
            calendar.add(Calendar.YEAR, 1)
            val date = dateFormat.format(calendar.time)
            val lastMonthCalendar = Calendar.getInstance()
            // The same truncation by year gives the first of January this year plus one year, so
            // next year is the furthest step.
            lastMonthCalendar.time = SimpleDateFormat("yyyy", Locale.getDefault()).parse(
                SimpleDateFormat("yyyy", Locale.getDefault()).format(System.currentTimeMillis())
            )
            lastMonthCalendar.add(Calendar.YEAR, 1)
            val time = lastMonthCalendar.timeInMillis// 最新到下年
            if (calendar.timeInMillis > time) {
                toast(R.string.提示_时间不能晚于当前时间)
                return@applySingleDebouncing
            }
            tvDate?.text = date
            mStartTime = "$date-01-01 00:00:00"
            mEndTime = "$date-12-31 23:59:59"
            mCurrentVM.getStationStatistics(lifecycleOwner, mContext, stationId, NumberUtil.parseInt(mType), 3, mStartTime, mEndTime)
        }
    }
}

/**
 * First load: day mode fetches the curve types if they are not cached, and the curveTypes observer
 * then loads power data for the first type while mType is empty. Other modes request statistics at
 * once. The observers are registered after the request is sent.
 */
override fun initData() {
    if (mDateType == 0) { // 日
        if (mCurrentVM.curveTypes.value.isNullOrEmpty())
            mCurrentVM.listPowerType(this@StationFullDetailFragment, mContext, stationId.toString(), true)
    } else {
        if (mType.isEmpty()) {
            // With no bar type chosen yet, this uses the first cached bar type. If barTypes is
            // null or empty, the type is parsed from null and sent as 0.
            mCurrentVM.getStationStatistics(
                this@StationFullDetailFragment,
                mContext,
                stationId,
                NumberUtil.parseInt(mCurrentVM.barTypes.value?.firstOrNull()?.type),
                mDateType,
                mStartTime,
                mEndTime
            )
        } else {
            mCurrentVM.getStationStatistics(this@StationFullDetailFragment, mContext, stationId, NumberUtil.parseInt(mType), mDateType, mStartTime, mEndTime)
        }
    }
    initObserver()
}

/**
 * Registers observers tied to this fragment. VM actions go to fillActionResult, the curve type
 * list sets a default type and may open the pending dialog, and power statistics draw the
 * multi-line chart.
 */
private fun initObserver() {
    // 图表
    mCurrentVM?.action?.observe(this@StationFullDetailFragment, DataObserver(::fillActionResult))
    mCurrentVM.curveTypes.observe(this@StationFullDetailFragment, DataObserver {
        it?.let { list ->
            if (mType.isEmpty() && list.isNotEmpty() && !TextUtils.isEmpty(list[0].type)) {
                mType = list[0].type!!
                mCurrentVM.getListPowerData(
                    this@StationFullDetailFragment, mContext,
                    stationId, mType, mDateType, mStartTime, mEndTime
                )
            }
            // Opens the dialog deferred by the selector click only once, clearing the flag so a
            // later list update does not reopen it.
            if (showCurveType) {
                showCurveType = false
                showCurveTypeDialog(it)
            }
        }
    })

    mCurrentVM.powerStatisticData.observe(this@StationFullDetailFragment, DataObserver {
        tvChartUnit?.text = if (it.unit != null) {
            " : ${it.unit}"
        } else {
            " : kW"
        }
        val powerStatisticOutputs = it.powerStatisticOutputs
        // Both legend rows are emptied before being rebuilt from this result.
        llChartBottom?.removeAllViews()
        llChartBottomSecond?.removeAllViews()
        // The empty image shows unless the first output has at least one point; later outputs are
        // not checked.
        if ((powerStatisticOutputs?.size ?: 0) > 0
            && powerStatisticOutputs?.get(0)?.statisticOutputList != null
            && (powerStatisticOutputs[0].statisticOutputList?.size ?: 0) > 0
        )
            ivChartEmpty?.visibility = View.GONE
        else
            ivChartEmpty?.visibility = View.VISIBLE

        // One point list per output, in the order received. nameList is cleared so it matches
        // these series one to one.
        val dataList = ArrayList<ArrayList<ChartDataBean>>()
        nameList.clear()
        powerStatisticOutputs?.forEachIndexed { index, powerStatisticOutputs ->
            nameList.add(powerStatisticOutputs.name ?: "")
            val list = ArrayList<ChartDataBean>()
            powerStatisticOutputs.statisticOutputList?.forEach { bean ->
                val chartDataBean = ChartDataBean()
                chartDataBean.time = bean.time
                chartDataBean.value = bean.value
                // Colours cycle through ChartHelper.colorList by series index, so if the list held
                // five colours, the sixth series would reuse the first.
                chartDataBean.color = ChartHelper.colorList[index % ChartHelper.colorList.size]
                chartDataBean.note = powerStatisticOutputs.name ?: ""
                list.add(chartDataBean)
            }
            dataList.add(list)
        }
        loadChartFooter(nameList)
        // lineChart exists only in day mode, so this observer relies on power data being requested
        // only in that mode.
        ChartHelper.setMultLineData(mContext, lineChart!!, dataList, ChartHelper.colorList, it.unit ?: "")
        // Replaces the unit text set at the top of this observer with the labelled form.
        tvChartUnit?.text = getString(R.string.图表_单位) + " : " + it.unit
    })

    mCurrentVM.powerStatisticOutputs.observe(this@StationFullDetailFragment, DataObserver {
    })

}

/**
 * Finds the week range around mWeekDate. Locale.FRANCE starts weeks on Monday, so setting
 * DAY_OF_WEEK to 1 (Calendar.SUNDAY) moves to the Sunday that ends the Monday-based week: a
 * Wednesday moves 4 days forward, and a Sunday stays put. isSunDay true returns that Sunday; false
 * returns it plus 6 days, the following Saturday.
 */
private fun getWeekFirstDay(isSunDay: Boolean): String {
    val calendar = Calendar.getInstance(Locale.FRANCE)
    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    calendar.time = dateFormat.parse(mWeekDate)
    calendar[Calendar.DAY_OF_WEEK] = 1
    return if (isSunDay) {
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
    } else {
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
    }
}

/**
 * Same computation as the no-argument version, but for a given yyyy-MM-dd day instead of
 * mWeekDate; initView uses it before mWeekDate is set.
 */
private fun getWeekFirstDay(weekTime: String, isSunDay: Boolean): String {
    val calendar = Calendar.getInstance(Locale.FRANCE)
    calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(weekTime)
    calendar[Calendar.DAY_OF_WEEK] = 1
    return if (isSunDay) {
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
    } else {
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
    }
}

/**
 * Rebuilds the legend under the chart from series names. An empty list gives a single entry,
 * labelled for the power curve in line mode or with mSelectBarName in bar mode. Otherwise each
 * name gets an entry, with indexes 0 to 3 in the top row and the rest in the second: six names
 * give four and two.
 */
fun loadChartFooter(nameList: ArrayList<String>) {
    if (nameList.isEmpty()) {
        llChartBottom?.removeAllViews()
        llChartBottomSecond?.removeAllViews()
        val barFootView = ViewUtils.layoutId2View(R.layout.layout_chart_foot)
        val tvBarNote = barFootView.findViewById<AppCompatTextView>(R.id.tv_chart_note)
        val vBarMark = barFootView.findViewById<View>(R.id.v_mark_view)
        // Both modes use the same green mark for the single entry; only the label differs.
        if (lineType) {
            tvBarNote?.text = getString(R.string.电站_发电功率)
            vBarMark?.setBackgroundResource(R.drawable.rect_gradient_green)
        } else {
            tvBarNote?.text = mSelectBarName
            vBarMark?.setBackgroundResource(R.drawable.rect_gradient_green)
        }
        llChartBottom?.addView(barFootView)
        val bottomParams = llChartBottom?.layoutParams as LinearLayout.LayoutParams
        bottomParams.gravity = Gravity.CENTER_VERTICAL
        llChartBottom?.layoutParams = bottomParams
        return
    }
    llChartBottom?.removeAllViews()
    llChartBottomSecond?.removeAllViews()
    nameList.forEachIndexed { index, s ->
        val barFootView = ViewUtils.layoutId2View(R.layout.layout_chart_foot)
        val tvBarNote = barFootView.findViewById<AppCompatTextView>(R.id.tv_chart_note)
        val vBarMark = barFootView.findViewById<View>(R.id.v_mark_view)
        tvBarNote.text = s
        if (lineType) {
            // Line and bar legends draw from different colour lists, each cycled by index so any
            // number of names gets a mark.
            vBarMark?.setBackgroundResource(ChartHelper.roundColorList[index % ChartHelper.roundColorList.size])
        } else {
            vBarMark?.setBackgroundResource(ChartHelper.gradientColorList[index % ChartHelper.gradientColorList.size])
        }
        if (index > 3) {
            llChartBottomSecond?.addView(barFootView)
        } else {
            llChartBottom?.addView(barFootView)
        }
    }
    // Both rows are centred vertically; the casts expect LinearLayout params on the rows.
    val bottomParams = llChartBottom?.layoutParams as LinearLayout.LayoutParams
    bottomParams.gravity = Gravity.CENTER_VERTICAL
    llChartBottom?.layoutParams = bottomParams
    val secondParams = llChartBottomSecond?.layoutParams as LinearLayout.LayoutParams
    secondParams.gravity = Gravity.CENTER_VERTICAL
    llChartBottomSecond?.layoutParams = secondParams
}

/**
 * Set when a bar-type dialog is waiting for barTypes to load.
 */
var showBarType = false
/**
 * Writes the bar type code inside lifecycleScope, whose coroutines run on the main thread, so the
 * write happens there rather than on the caller's thread.
 */
fun setBarType(barType: String) {
    lifecycleScope.launch { mType = barType }
}

/**
 * Set when the curve dialog is waiting for curveTypes; the curveTypes observer clears it when it
 * opens the dialog.
 */
var showCurveType = false
/**
 * Stores a bar type list supplied from outside in the view model and takes its first entry as the
 * default; a null list changes nothing.
 */
fun setBarTypeList(list: List<CurveTypeBean>?) {
    if (list == null || mCurrentVM == null) return
    mCurrentVM.barTypes.value = list
    // The first bar type becomes the default name and code. An empty list gives empty values.
    mSelectBarName = mCurrentVM.barTypes.value?.firstOrNull()?.name ?: ""
    mType = mCurrentVM.barTypes.value?.firstOrNull()?.type ?: ""
}

/**
 * Handles action strings from the view model. Failures and empty data hide the chart and show the
 * empty image, data results draw the chart and the legend, and the waiting actions show or hide
 * the loading dialog. Unlisted actions are ignored.
 */
private fun fillActionResult(action: StationAction) {
    when (action.action) {
        "ACTION_GET_STATION_CHART_DATA_FAIL" -> {
            ivChartEmpty?.visibility = View.VISIBLE
            if (lineType) lineChart?.visibility = View.GONE
            else barChart?.visibility = View.GONE
        }
        "ACTION_GET_STATION_CHART_DATA_SUCCESS" -> {
            // A null chartValue hides the chart but still falls through to the unit text and
            // legend below; an empty list returns before reaching them.
            val bean = action.msg as StationChartDataBean
            if (bean.chartValue == null) {
                if (lineType) lineChart?.visibility = View.GONE
                else barChart?.visibility = View.GONE
                ivChartEmpty?.visibility = View.VISIBLE
            } else if (bean.chartValue!!.size <= 0) {
                ivChartEmpty?.visibility = View.VISIBLE
                if (lineType) lineChart?.visibility = View.GONE
                else barChart?.visibility = View.GONE
                return
            } else {
                ivChartEmpty?.visibility = View.GONE
                if (lineType) lineChart?.visibility = View.VISIBLE
                else barChart?.visibility = View.VISIBLE
                // chartValue is the bean's own list rather than a copy, so the notes and padding
                // below change bean.chartValue too.
                val chartValue = bean.chartValue ?: arrayListOf()
                bean.chartValue?.forEach { data ->
                    if (lineType)
                        data.note = getString(R.string.电站_发电功率)
                    else
                        data.note = getString(R.string.电站详情_发电量)
                }
                // Mode 4 pads the data to 7 slots with blank points, putting half the shortfall
                // before and the rest after. With 3 points, 2 go in front and 2 behind; with 4
                // points, 1 goes in front and 2 behind. Seven or more points add nothing.
                if (mDateType == 4) {
                    val count = 7 - chartValue.size
                    for (i in 0 until (count / 2)) {
                        val temp = ChartDataBean()
                        temp.time = ""
                        temp.value = ""
                        chartValue.add(0, temp)
                    }
                    for (i in 0 until (count - (count / 2))) {
                        val temp = ChartDataBean()
                        temp.time = ""
                        temp.value = ""
                        chartValue.add(temp)
                    }

                }
                // Keeps a copy of what is drawn, padding included.
                mCurrentChartData.clear()
                mCurrentChartData.addAll(chartValue)
                if (lineType)
                    ChartHelper.setLineData(
                        mContext,
                        lineChart!!,
                        chartValue,
                        "",
                        true
                    )
                else
                    when (mDateType) {
                        1 -> {
                            ChartHelper.setBarData(
                                mContext,
                                barChart!!,
                                chartValue,
                                "",
                                true,
                                true
                            )
                        }
                        // Month and year bars receive the shown period followed by "-" as the
                        // fourth argument, where week and other modes pass an empty string and one
                        // more true flag.
                        2, 3 -> {
                            ChartHelper.setBarData(
                                mContext,
                                barChart!!,
                                chartValue,
                                tvDate?.text.toString() + "-",
                                true
                            )
                        }
                        else -> ChartHelper.setBarData(
                            mContext,
                            barChart!!,
                            chartValue,
                            "",
                            true,
                            true
                        )
                    }
            }
            if (bean.listUnit != null) {
                tvChartUnit?.text = getString(R.string.图表_单位) + " : ${bean.listUnit}"
            } else {
                tvChartUnit?.text = getString(R.string.图表_单位) + " : kW"
            }
            // An empty name list produces the single-entry legend for one series.
            loadChartFooter(arrayListOf())
        }
        "ACTION_GET_STATION_CHART_MULT_DATA_SUCCESS" -> {
            // The safe cast gives null when msg is not an ArrayList, and that case falls into the
            // empty view below.
            val list: ArrayList<StationChartDataBean>? = action.msg as? ArrayList<StationChartDataBean>
            // Only the first series is tested for points; later empty series are still drawn.
            if (list == null || list.size <= 0 || (list[0].chartValue?.size ?: 0) == 0) {
                ivChartEmpty?.visibility = View.VISIBLE
                if (lineType) lineChart?.visibility = View.GONE
                else barChart?.visibility = View.GONE
                return
            } else {
                ivChartEmpty?.visibility = View.GONE
                if (lineType) lineChart?.visibility = View.VISIBLE
                else barChart?.visibility = View.VISIBLE
                // Mode 4 pads each series to 7 slots the same way as the single-series case,
                // skipping series with a null list.
                if (mDateType == 4) {
                    list.forEach { bean ->
                        val chartValue = bean.chartValue ?: return@forEach
                        val count = 7 - chartValue.size
                        for (i in 0 until (count / 2)) {
                            val temp = ChartDataBean()
                            temp.time = ""
                            temp.value = ""
                            chartValue.add(0, temp)
                        }
                        for (i in 0 until (count - (count / 2))) {
                            val temp = ChartDataBean()
                            temp.time = ""
                            temp.value = ""
                            chartValue.add(temp)
                        }
                    }

                }
                mCurrentChartListData.clear()
                for (bean in list) {
                    bean.chartValue?.forEach {
                        it.note = bean.name ?: ""
                    }
                    // Each series is named after its bean, so point notes carry their series name.
                    // A null chartValue adds an empty series.
                    mCurrentChartListData.add(bean.chartValue ?: arrayListOf())
                }

                if (lineType)
                    ChartHelper.setMultLineData(
                        mContext,
                        lineChart!!,
                        mCurrentChartListData,
                        ChartHelper.colorList
                    )
                else
                    when (mDateType) {
                        // Month and year bars get the shown period plus "-", as in the
                        // single-series case.
                        2, 3 -> {
                            ChartHelper.setMultBarChart(
                                barChart!!,
                                mCurrentChartListData,
                                ChartHelper.colorList,
                                tvDate?.text.toString() + "-",
                                true,
                                true
                            )
                        }
                        else -> {
                            ChartHelper.setMultBarChart(
                                barChart!!,
                                mCurrentChartListData,
                                ChartHelper.colorList, "", true, true
                            )
                        }
                    }

                // The unit label comes from the first series alone.
                if (list.size > 0) {
                    val bean = list[0]
                    if (bean.listUnit != null) {
                        tvChartUnit?.text = getString(R.string.图表_单位) + " : ${bean.listUnit}"
                    } else {
                        tvChartUnit?.text = getString(R.string.图表_单位) + " : kW"
                    }
                }
            }
            // One legend label per series, in list order; a null name gives an empty label.
            val unitList = ArrayList<String>()
            list.forEach { ub ->
                unitList.add(ub.name ?: "")
            }
            loadChartFooter(unitList)
        }
        "ACTION_GET_STATION_PIE_DATA_SUCCESS" -> {
            val data = action.msg as ArrayList<String>
        }
        "ACTION_GET_STATION_MORE_DATA_SUCCESS" -> {
            val responseData = action.msg as ArrayList<StationMoreInfoBean>
            Log.i("TAG-TAG", "=>")
        }

        "startWaiting" -> showWaitDialog()
        "stopWaiting" -> dismissWaitDialog()
    }
}

/**
 * Synchronized on the fragment. Any previous dialog is dismissed first, so waitDialog holds only
 * the newest one.
 */
@Synchronized
private fun showWaitDialog() {
    waitDialog?.dismiss()
    waitDialog = DialogPlus.newDialog(mContext)
        .setContentHolder(ViewHolder(R.layout.wait_dialog))
        .setContentBackgroundResource(R.drawable.shape_white_corner_16_trans)
        .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        .setGravity(Gravity.CENTER)
        .create()
    waitDialog?.show()
}

@Synchronized
private fun dismissWaitDialog() {
    // The dismiss runs 100 ms later on the UI thread and reads waitDialog at that moment, so it
    // closes whichever dialog is held then.
    ThreadUtils.runOnUiThreadDelayed({ waitDialog?.dismiss() }, 100)
}

/**
 * Closes the wait dialog on destroy; because the dismiss is delayed by 100 ms, it runs after
 * super.onDestroy returns.
 */
override fun onDestroy() {
    dismissWaitDialog()
    super.onDestroy()
}
}
