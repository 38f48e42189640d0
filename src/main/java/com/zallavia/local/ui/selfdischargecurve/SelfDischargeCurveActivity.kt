/*
 * Shows one battery group's self-discharge rate month by month for a single year, as a list and as
 * a line chart. When initData runs, it observes the view model. When the group list arrives, the
 * first group is selected, the year is set to the current one and data is requested. When records
 * arrive, dealBatteryData filters them by the year shown in tvDate and feeds both the adapter and
 * the chart. The year text in tvDate is the shared state: the chevrons and the date dialog only
 * change it and re-filter the cached records, while choosing another group resets the year and
 * triggers a new request.
 */
package com.zallavia.local.ui.selfdischargecurve

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.github.mikephil.charting.charts.LineChart
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.DateDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.TipsDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.changewifi.module.SelfDischargeCurveVm
import com.zallavia.local.ui.selfdischargecurve.adapter.SelfDischargeCurveAdapter
import com.zallavia.local.ui.selfdischargecurve.bean.BatteryGroupCountBean
import com.zallavia.local.ui.selfdischargecurve.bean.BattterTimeData
import com.zallavia.local.ui.selfdischargecurve.bean.SelfDischargeCurveBatteryData
import com.zallavia.main.ui.station.bean.ChartDataBean
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.ui.station.chart.ChartMarkerView
import com.zallavia.main.util.ClickUtil

import java.text.DecimalFormat
import java.util.Calendar

import timber.log.Timber

/**
 * Registers the screen with ARouter under this path so it can be opened by route.
 */
@Route(path = RouteMrg.LOCAL_SELF_DISCHARGE_CURVE)
class SelfDischargeCurveActivity : LocalVmActivity<SelfDischargeCurveVm>() {
    val ivBack by lazy { findViewById<ImageView>(R.id.iv_back) }
    val vEmpty by lazy { findViewById<View>(R.id.v_empty) }
    val rlTitle by lazy { findViewById<RelativeLayout>(R.id.rl_title) }
    val tvTitle by lazy { findViewById<TextView>(R.id.tv_title) }
    val tvUnit by lazy { findViewById<TextView>(R.id.tv_unit) }
    val tvElectricityType by lazy { findViewById<TextView>(R.id.tv_electricity_type) }
    val ivChevronLeft by lazy { findViewById<ImageView>(R.id.iv_chevron_left) }
    val ivChevronRight by lazy { findViewById<ImageView>(R.id.iv_chevron_right) }
    val ivChartEmpty by lazy { findViewById<ImageView>(R.id.iv_chart_empty) }
    val tvDate by lazy { findViewById<TextView>(R.id.tv_date) }
    val llDate by lazy { findViewById<LinearLayout>(R.id.ll_date) }
    val rvDate by lazy { findViewById<RecyclerView>(R.id.rv_date) }
    val chart by lazy { findViewById<LineChart>(R.id.chart) }

    var mv: ChartMarkerView? = null
    /**
     * Currently chosen group. It is set either by the group-list observer (first entry) or by the
     * menu, and requestData refuses to run while it is null.
     */
    var selectBatteryGroupCountBean: BatteryGroupCountBean? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_local_self_discharge_curve
    }


    /**
     * Created in initView with the view model's unit, and refilled by dealBatteryData each time
     * the year or the records change.
     */
    var adapter: SelfDischargeCurveAdapter? = null
    /**
     * 初始化布局
     */
    override fun initView() {
        // Light status-bar font, and the title bar is pushed down by the status-bar height so it
        // is not drawn underneath it.
        statusBarConfig.statusBarDarkFont(false).init()
        rlTitle?.let { BarUtils.addMarginTopEqualStatusBarHeight(it) }
        // Debounced click handlers, so a rapid double tap does not run an action twice.
        ClickUtil.applySingleDebouncing(ivBack) {
            finish()
        }
        ClickUtil.applySingleDebouncing(tvTitle) {
            showBatteryCountDialog()
        }

        ClickUtil.applySingleDebouncing(llDate) {
            showDateDialog()
        }
        ClickUtil.applySingleDebouncing(ivChevronLeft) {
            // The displayed year drives navigation; if the text is null, the current year is used
            // instead. Example: with the text "2023" and a minYear of 2021, the year becomes
            // "2022" and the cached records are re-filtered; at "2021" a toast shows the allowed
            // range and nothing changes.
            val s = tvDate?.text?.toString()
                ?: TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy"))
            // Both bounds fall back to 2000 while the view model has not supplied them yet.
            val minYear = mCurrentVM.minYear.value ?: 2000
            val maxYear = mCurrentVM.maxYear.value ?: 2000
            if (NumberUtil.parseInt(s) <= minYear) {
                toast(getString(R.string.时间范围)+"："+minYear+"-"+maxYear)
                return@applySingleDebouncing
            }

            val string = (NumberUtil.parseInt(s) - 1).toString()
            tvDate?.text = string
            filterData()
        }
        // Mirrors the left chevron, but the stop is at maxYear: for example, at a maxYear of 2024
        // the text "2024" only shows the range toast.
        ClickUtil.applySingleDebouncing(ivChevronRight) {
            val s = tvDate?.text?.toString()
                ?: TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy"))

            val minYear = mCurrentVM.minYear.value ?: 2000
            val maxYear = mCurrentVM.maxYear.value ?: 2000
            if (NumberUtil.parseInt(s) >= maxYear) {
                toast(getString(R.string.时间范围)+"："+minYear+"-"+maxYear)
                return@applySingleDebouncing
            }
            val string = (NumberUtil.parseInt(s) + 1).toString()
            tvDate?.text = string
            filterData()
        }
        adapter = SelfDischargeCurveAdapter(this)
        adapter?.unit = mCurrentVM.getUnit()
        rvDate?.adapter = adapter

    }

    /**
     * Builds the menu only from groups that have a non-empty name, and shows no dialog at all when
     * none qualify.
     */
    private fun showBatteryCountDialog() {
        val listValue = mCurrentVM.batteryCounts.value
        val listItem = ArrayList<String>()
        val listBeans = ArrayList<BatteryGroupCountBean>()
        listValue?.forEach {

            if (!TextUtils.isEmpty(it.batteryName)) {
                listItem.add(it.batteryName!!)
                listBeans.add(it)
            }

        }
        if (listItem.isEmpty()) {
            return
        }
        MenuDialog.Builder(this).setList(listItem)
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    // The position indexes listBeans, which holds the same entries as the menu:
                    // only those with a non-empty name.
                    val list = listBeans[position]
                    selectBatteryGroupCountBean = list
                    tvTitle?.text = list.batteryName
                    // Picking a group resets the year to the current one before fetching, so the
                    // new records are first filtered for this year.
                    tvDate?.text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy"))

                    requestData()

                }

                override fun onCancel(dialog: BaseDialog?) {

                }
            })
            .show()
    }

    /**
     * Shows a year-only picker limited to minYear..maxYear and preselected with the displayed
     * year. Auto-dismiss is off so that the listener decides when the dialog closes.
     */
    private fun showDateDialog() {
        val minYear = mCurrentVM.minYear.value ?: 2000
        val maxYear = mCurrentVM.maxYear.value ?: 2000


        val instance = Calendar.getInstance()

        instance.add(Calendar.YEAR, 1)
        // Holds the year used to preselect the dialog; it is overwritten with the chosen year on
        // confirm.
        var dateToString = tvDate?.text?.toString() ?: TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy"))

        val builder = DateDialog.Builder(this, minYear, maxYear)
            .setTitle(getString(R.string.弹窗_选择日期))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setDate(TimeUtils.string2Millis(dateToString,"yyyy"))
            .setIgnoreDay()
            .setIgnoreMonth(false)
            .setAutoDismiss(false).setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : DateDialog.OnListener {

                override fun onSelected(
                    dialog: BaseDialog?,
                    year: Int,
                    month: Int,
                    day: Int
                ) {
                    val minYearValue = mCurrentVM.minYear.value ?: 2000
                    val maxYearValue = mCurrentVM.maxYear.value ?: 2000
                    // An out-of-range year only shows a toast. Because auto-dismiss is off, the
                    // dialog stays open so the user can pick again.
                    if (year < minYearValue || year > maxYearValue) {
                        toast(
                            getString(R.string.时间范围) + "：" + minYearValue + "-" + maxYearValue
                        )
                        return
                    }

                    // The dialog is dismissed only after a valid year; the year is then shown and
                    // the cached records are re-filtered without a new request.
                    dateToString = year.toString()
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    tvDate?.text = dateToString
                    filterData()

                }

                override fun onCancel(dialog: BaseDialog?) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

            })
            .show()

    }

    /**
     * Passes the selected group to the view model; the results come back through the records
     * observer.
     */
    fun requestData() {
        if (selectBatteryGroupCountBean == null) {
            toast(R.string.请选择电池组)
            return
        }
        mCurrentVM.requestData(selectBatteryGroupCountBean!!)
    }

    private fun showTipDialog(tip: String) {
        TipsDialog.Builder(this)
            .setIcon(TipsDialog.ICON_WARNING)
            .setMessage(tip)
            .show()
    }


    /**
     * 初始化数据
     */
    override fun initData() {
        // The chart is configured before any observer can deliver data into it.
        initLineBar()
        // Generic view-model events: the loading dialog is shown or hidden, and toasts are shown
        // only when the message is a String.
        mCurrentVM.mAction.observe(this, DataObserver {
            when (it.action) {
                "showWaitingDialog" -> {
                    showDialog()
                }

                "dismissWaitingDialog" -> {
                    hideDialog()
                }

                "showToast" -> {
                    if (it.message is String) {
                        val message = it.message as String?
                        toast(message ?: "")
                    }
                }
            }
        })

        // Auto-selects the first group. A null or empty list, or a null first entry, leaves the
        // current selection and the screen unchanged.
        mCurrentVM.batteryCounts.observe(this, Observer { list ->
            if (list.isNullOrEmpty()) {
                return@Observer
            }
            if (list[0] == null) {
                return@Observer
            }
            // Selecting a group here restarts at the current year and requests its data, just like
            // a menu choice.
            selectBatteryGroupCountBean = list[0]
            tvTitle?.text = list[0]!!.batteryName
            tvDate?.text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy"))
            requestData()
        })
        // Missing records, or records without time entries, show the empty view and return without
        // touching the adapter or the chart.
        mCurrentVM.records.observe(this, Observer {
            if (it == null || it.battterTimes.isNullOrEmpty()) {
                vEmpty?.visibility = View.VISIBLE
                return@Observer
            }
            vEmpty?.visibility = View.GONE
            dealBatteryData(it)
        })
        // The initial year is set before initData starts loading, so the first records are
        // filtered against the current year.
        tvDate?.text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy"))
        mCurrentVM.initData()
    }

    /**
     * Re-filters the last loaded records for the newly displayed year; it does nothing until
     * records have been loaded once.
     */
    private fun filterData() {
        val value = mCurrentVM.records.value
        if (value != null) {
            dealBatteryData(value)
        }
    }

    /**
     * At most 12 x-axis labels, spaced evenly: 5 months give 5 labels, while 12 or more entries
     * are capped at 12.
     */
    private fun setLineBarData(batteryData: List<BattterTimeData>) {
        chart?.let {
            ChartHelper.setLineData(
                mContext, it, changeChartList(batteryData),
                "",
                true,
                true
            )
            if (batteryData.size >= 12) {
                it.xAxis?.setLabelCount(12, true);
            } else {
                it.xAxis?.setLabelCount(batteryData.size, true);
            }
        }
    }

    /**
     * Converts each entry into a chart point. The month is padded to two digits (3 becomes "03"),
     * the rate is turned into a string, and every point gets the self-discharge rate label as its
     * note.
     */
    private fun changeChartList(batteryData: List<BattterTimeData>): ArrayList<ChartDataBean> {
        val decimalFormat = DecimalFormat("00")
        val arrayList = ArrayList<ChartDataBean>()
        batteryData.forEach {
            val chartDataBean = ChartDataBean()
            chartDataBean.time = decimalFormat.format(it.month)
            chartDataBean.value = it.data.toString()
            chartDataBean.note = getString(R.string.自放电率)
            arrayList.add(chartDataBean)
        }
        return arrayList
    }

    private fun dealBatteryData(selfDischargeCurveBatteryData: SelfDischargeCurveBatteryData) {
        // Nothing is rendered while the year text is empty or does not give a positive year.
        if (TextUtils.isEmpty(tvDate?.text)) {
            return
        }
        val year = tvDate?.text?.toString()
        val parseInt = NumberUtil.parseInt(year)
        if (parseInt <= 0) {
            return
        }
        // The current year and month are read from the clock each time this runs, and are used to
        // cut off the current year's months.
        val currentYear =
            NumberUtil.parseInt(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy")))
        val currentMonth =
            NumberUtil.parseInt(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("MM")))
        var arrayList: List<BattterTimeData>? =
            selfDischargeCurveBatteryData.battterTimes?.filter {
                it.year == parseInt
            }
        // For the current year only months before the current one are shown
        if (!arrayList.isNullOrEmpty() && currentYear == parseInt) {
            // For example, when the displayed year is the current year and the month is 05, only
            // entries for months 1 to 4 remain.
            arrayList = arrayList.filter { it.month!! < currentMonth }
        }

        Timber.tag("Test").d("电池组号数据:筛选后的数据：$arrayList")
        adapter?.setData(arrayList?.toMutableList())
        // The chart-empty image and the chart swap visibility depending on whether any entries
        // survive the filtering.
        if (arrayList.isNullOrEmpty()) {
            ivChartEmpty?.visibility = View.VISIBLE
            chart?.visibility = View.GONE
        } else {
            ivChartEmpty?.visibility = View.GONE
            chart?.visibility = View.VISIBLE
        }
        // When nothing is left, any existing chart data is cleared and redrawn so that a stale
        // line does not remain hidden behind the empty image; if the chart has never had data,
        // there is nothing to clear.
        if (arrayList.isNullOrEmpty()) {
            if (chart?.data == null) {
                return
            }
            chart?.highlightValues(null)
            chart?.data?.clearValues()
            chart?.notifyDataSetChanged()
            chart?.invalidate()
            return
        }
        setLineBarData(arrayList)
    }

    /**
     * Applies the shared line-chart setup, limits zoom to three times on each axis, and shows the
     * view model's unit as the axis label.
     */
    private fun initLineBar() {
        chart?.let {
            ChartHelper.loadLineChart(mContext, it, getString(R.string.自放电率))

            it.viewPortHandler.setMaximumScaleX(3f)
            it.viewPortHandler.setMaximumScaleY(3f)
            tvUnit?.text =
                getString(R.string.图表_单位) + ":" + mCurrentVM.getUnit()

        }
    }
}
