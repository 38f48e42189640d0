/*
 * Shows a device's energy history for one month (one bar per day) or one year (one bar per month)
 * as a bar chart and a list, filtered by an electricity-type key. The text in tvDate ("yyyy-MM" in
 * month mode, "yyyy" in year mode) is the shared state: the chevrons, the date dialog and
 * refreshType rewrite it, and requestData reads it back and sends it to the view model with type
 * and currentElectricityIndex. The view model's records LiveData then feeds the adapter and,
 * through the two dealPoints overloads, setChartData on the UI thread. initData fixes the order of
 * setup: type keys first, then the chart and marker, then the observers, then the first request
 * for the current month.
 */
package com.zallavia.local.ui.electricinfo

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.flyco.roundview.RoundTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.LargeValueFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.MPPointF
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.DateDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.TipsDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.changewifi.module.ElectricInfoVm
import com.zallavia.local.ui.electricinfo.adapter.EletricInfoAdapter
import com.zallavia.local.ui.electricinfo.bean.DateType
import com.zallavia.local.ui.electricinfo.view.RoundBarChartRenderer
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.main.ui.station.chart.ChartMarkerView
import com.zallavia.main.util.ClickUtil
import timber.log.Timber
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * 电量信息
 */
@Route(path = RouteMrg.ELECTRIC_INFO)
class ElectricInfoActivity : LocalVmActivity<ElectricInfoVm>(), OnChartValueSelectedListener {

    /**
     * Each lazy lookup runs findViewById on first access and caches the result, so the first read
     * of any of these must come after the layout from getLayoutId is in place.
     */
    val tvSn by lazy { findViewById<TextView>(R.id.tvSn) }
    val tvModel by lazy { findViewById<TextView>(R.id.tvModel) }
    val ivDevice by lazy { findViewById<ImageView>(R.id.ivDevice) }
    val tvMonth by lazy { findViewById<RoundTextView>(R.id.tvMonth) }
    val tvYear by lazy { findViewById<RoundTextView>(R.id.tvYear) }
    val tvUnit by lazy { findViewById<TextView>(R.id.tvUnit) }

    //显示选择类型点位
    val tvElectricityType by lazy { findViewById<TextView>(R.id.tvElectricityType) }
    val ivChevronLeft by lazy { findViewById<ImageView>(R.id.ivChevronLeft) }
    val ivChevronRight by lazy { findViewById<ImageView>(R.id.ivChevronRight) }
    val chart by lazy { findViewById<BarChart>(R.id.chart) }
    val ivChartEmpty by lazy { findViewById<ImageView>(R.id.iv_chart_empty) }
    val tvDate by lazy { findViewById<TextView>(R.id.tvDate) }
    val llDate by lazy { findViewById<LinearLayout>(R.id.llDate) }
    val rvDate by lazy { findViewById<RecyclerView>(R.id.rvDate) }

    /**
     * Month or year mode: it picks the date format, the chevron step, the marker's x label and how
     * dealPoints splits records. Only refreshType changes it, and refreshType also copies it to
     * the adapter.
     */
    var type = DateType.MONTH
    var adapter: EletricInfoAdapter? = null
    /**
     * Starts as kWh and is passed to the marker when initLineBar creates it; initView shows it in
     * the unit label.
     */
    var unit = "kWh"

    //选择类型点位数据
    var electricityTypes: HashMap<String, String> = HashMap()

    //当前选中的电量类型键
    var currentElectricityIndex = ""
    /**
     * Created in initLineBar. refreshType uses safe calls on it, so a mode switch before
     * initLineBar would skip the marker label update.
     */
    var mv: ChartMarkerView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_local_electric_info
    }

    /**
     * The right icon is set only when initElectricityType finds at least one type, and it opens
     * the type menu.
     */
    override fun onRightClick(view: View) {
        showListDialog(electricityTypes)
    }

    /**
     * Only wires clicks and the adapter here. The date text, the chart and the data observers are
     * all set up later in initData.
     */
    override fun initView() {
        statusBarConfig.statusBarDarkFont(false).init()
        ClickUtil.applySingleDebouncing(llDate) {
            showDateDialog()
        }
        // Steps back one period. The pattern is chosen by whether the text has a dash, e.g.
        // "2024-03" uses yyyy-MM and "2024" uses yyyy. The fallback to the current month applies
        // only when tvDate itself is null.
        ClickUtil.applySingleDebouncing(ivChevronLeft) {
            val dateStr =
                tvDate?.text?.toString()
                    ?: TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM"))
            val format = if (dateStr.contains("-")) {
                "yyyy-MM"
            } else {
                "yyyy"
            }
            val date = TimeUtils.string2Date(dateStr, format)
            val calendar = Calendar.getInstance()
            calendar.time = date
            // A step that would land before 2000 is ignored, which keeps the lower bound the same
            // as the date dialog's. Example: in month mode "2000-01" becomes December 1999, so
            // nothing changes.
            when (type) {
                DateType.MONTH -> {
                    calendar.add(Calendar.MONTH, -1)
                    if (calendar.get(Calendar.YEAR) < 2000) {
                        return@applySingleDebouncing
                    }
                }

                DateType.YEAR -> {
                    calendar.add(Calendar.YEAR, -1)
                    if (calendar.get(Calendar.YEAR) < 2000) {
                        return@applySingleDebouncing
                    }
                }
            }
            // The same pattern is written back, so the text keeps the shape that format detection
            // and requestData expect.
            val formatedDateStr = TimeUtils.date2String(calendar.time, format)
            tvDate?.text = formatedDateStr
            requestData()
        }
        ClickUtil.applySingleDebouncing(ivChevronRight) {
            val dateStr =
                tvDate?.text?.toString()
                    ?: TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM"))
            val format = if (dateStr.contains("-")) {
                "yyyy-MM"
            } else {
                "yyyy"
            }
            val date = TimeUtils.string2Date(dateStr, format)
            val calendar = Calendar.getInstance()
            calendar.time = date
            when (type) {
                DateType.MONTH -> {
                    calendar.add(Calendar.MONTH, 1)
                    val i = calendar.get(Calendar.YEAR)
                    val i1 = calendar.get(Calendar.MONTH) + 1
                    // 不能超过 2099 年 12 月
                    if ((i - 2099) * 12 + i1 - 12 >= 1) {
                        return@applySingleDebouncing
                    }
                }

                DateType.YEAR -> {
                    calendar.add(Calendar.YEAR, 1)
                    val i = calendar.get(Calendar.YEAR)
                    // Year 2100 gives 2100-2099 = 1, so the step is refused; 2099 is the last year
                    // shown, matching the dialog's upper bound.
                    if (i - (2099) >= 1) {
                        return@applySingleDebouncing
                    }
                }
            }
            val formatedDateStr = TimeUtils.date2String(calendar.time, format)
            tvDate?.text = formatedDateStr
            requestData()
        }
        // Each toggle goes through refreshType, which rewrites the date text for the new mode and
        // then requests data.
        ClickUtil.applySingleDebouncing(tvMonth) {
            refreshType(DateType.MONTH)
        }
        ClickUtil.applySingleDebouncing(tvYear) {
            refreshType(DateType.YEAR)
        }

        tvUnit?.text = "${getString(R.string.图表_单位)}:$unit"

        adapter = EletricInfoAdapter(this)
        rvDate?.adapter = adapter
    }

    /**
     * Keys and texts are collected in one pass, so position N in the menu matches key N in listKey
     * even though HashMap order is unspecified. The size check guards the lookup; a pick stores
     * the key, updates the label and requests again.
     */
    private fun showListDialog(electricityTypes: HashMap<String, String>) {
        val list = arrayListOf<String>()
        val listKey = arrayListOf<String>()
        val entries = electricityTypes.entries.iterator()
        while (entries.hasNext()) {
            val next = entries.next()
            listKey.add(next.key)
            list.add(next.value)
        }
        MenuDialog.Builder(mContext)
            .setList(list)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .addOnDismissListener(object : BaseDialog.OnDismissListener {
                override fun onDismiss(dialog: BaseDialog?) {
                }
            })
            .setListener(object : MenuDialog.OnListener<String> {
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    if (position < listKey.size) {
                        currentElectricityIndex = listKey[position]
                        tvElectricityType?.text = data
                        requestData()
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .show()
    }

    private fun showDateDialog() {
        val totalTimeRange = 1
        val calendar = Calendar.getInstance()
        when (type) {
            DateType.MONTH -> {
                calendar.add(Calendar.MONTH, totalTimeRange)
            }

            DateType.YEAR -> {
                calendar.add(Calendar.YEAR, totalTimeRange)
            }
        }

        // The dialog's start date comes from the current text, parsed with yyyy when there is no
        // dash (year mode).
        var formatDateString = "yyyy-MM"
        var date = tvDate?.text?.toString()
            ?: TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM"))

        val nowMonthStr = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("MM"))
        val nowMonth = nowMonthStr.toInt()
        val nowYearStr = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy"))
        val nowYear = nowYearStr.toInt()
        if (!date.contains("-")) {
            formatDateString = "yyyy"
        }
        // The picker spans 2000 to 2099, always hides the day and hides the month in year mode.
        // Because auto-dismiss is off, the listener must dismiss the dialog itself.
        DateDialog.Builder(this, 2000, 2099)
            .setTitle(getString(R.string.弹窗_选择日期))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setDate(TimeUtils.string2Millis(date, formatDateString))
            .setIgnoreDay()
            .setIgnoreMonth(type == DateType.YEAR)
            .setAutoDismiss(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : DateDialog.OnListener {
                // A year before 2000 shows a toast and returns without dismissing, so the dialog
                // stays open. Otherwise month mode pads the month to two digits, e.g. 2024 and 3
                // become "2024-03", and year mode keeps only "2024". The dialog is then closed and
                // data requested.
                override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                    if (year < 2000) {
                        toast(R.string.不能往后查看时间)
                        return
                    }
                    when (type) {
                        DateType.MONTH -> {
                            val decimalFormat = DecimalFormat("00")
                            date = "$year-" + decimalFormat.format(month)
                        }

                        DateType.YEAR -> {
                            date = "$year"
                        }
                    }
                    dialog?.dismiss()
                    tvDate?.text = date
                    requestData()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }

    /**
     * Switches mode and restyles the two toggles, then rebuilds the date text. Month mode takes
     * the year and month from the view model's parse of the current text and falls back to today's
     * month when none is found: "2023" in May becomes "2023-05". Year mode keeps only the year, so
     * "2024-03" becomes "2024". It ends with a request.
     */
    private fun refreshType(dateType: DateType) {
        this.type = dateType
        adapter?.type = type
        when (type) {
            DateType.MONTH -> {
                mv?.setxUnit(getString(R.string.日电量))
                tvMonth?.delegate?.backgroundColor = ContextCompat.getColor(this, R.color.kh_primary_color_blue_40a4d6)
                tvMonth?.setTextColor(ContextCompat.getColor(this, R.color.white))
                tvYear?.delegate?.backgroundColor = ContextCompat.getColor(this, R.color.transparent)
                tvYear?.setTextColor(ContextCompat.getColor(this, R.color.text_black))
                val dateStr = tvDate?.text?.toString()
                    ?: TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM"))
                var month = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("MM"))
                val year = mCurrentVM.getYear(dateStr)
                val mMonth = mCurrentVM.getMonth(dateStr)
                if (!TextUtils.isEmpty(mMonth)) {
                    month = mMonth
                }
                tvDate?.text = "$year-$month"
            }

            DateType.YEAR -> {
                mv?.setxUnit(getString(R.string.月电量))
                tvYear?.delegate?.backgroundColor = ContextCompat.getColor(this, R.color.kh_primary_color_blue_40a4d6)
                tvYear?.setTextColor(ContextCompat.getColor(this, R.color.white))
                tvMonth?.delegate?.backgroundColor = ContextCompat.getColor(this, R.color.transparent)
                tvMonth?.setTextColor(ContextCompat.getColor(this, R.color.text_black))
                val dateStr = tvDate?.text?.toString()
                    ?: TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM"))
                val year = mCurrentVM.getYear(dateStr)
                tvDate?.text = "$year"
            }
        }
        requestData()
    }

    /**
     * Every change of date, mode or type funnels here. Results arrive asynchronously through the
     * records observer set in initData, not as a return value.
     */
    fun requestData() {
        val dateStr =
            tvDate?.text?.toString() ?: TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM"))
        mCurrentVM.requestData(this.type, dateStr, currentElectricityIndex)
    }

    private fun showTipDialog(tip: String) {
        TipsDialog.Builder(this)
            .setIcon(TipsDialog.ICON_WARNING)
            .setMessage(tip)
            .show()
    }

    /**
     * The order matters here. The type key must be chosen before the first request, and
     * initLineBar must create the marker before refreshType can relabel it. The observers are
     * registered before the view model is initialised and the first request is sent.
     */
    override fun initData() {
        tvSn?.text = ProtocolUtil.sn
        tvModel?.text = "${ProtocolUtil.getModel()}"
        ivDevice?.setImageResource(ProtocolUtil.getDeviceIconResuource())
        if (ProtocolUtil.showDeviceImg()) {
            ivDevice?.visibility = View.VISIBLE
        } else {
            ivDevice?.visibility = View.GONE
        }
        initElectricityType()
        initLineBar()

        // Maps action strings to the waiting dialog or a toast. A toast is shown only when the
        // message is a String, and unknown actions are ignored.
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
                        toast(it.message as String)
                    }
                }
            }
        })

        // A null or empty list shows the empty image and hides the chart. The adapter gets the
        // list as is, including null. A non-null list, even an empty one, is charted, while null
        // clears any existing chart data and highlights.
        mCurrentVM.records.observe(this, DataObserver {
            if (it == null || it.isEmpty()) {
                ivChartEmpty?.visibility = View.VISIBLE
                chart?.visibility = View.GONE
            } else {
                ivChartEmpty?.visibility = View.GONE
                chart?.visibility = View.VISIBLE
            }
            adapter?.setData(it)
            if (null != it) {
                dealPoints(it)
            } else {
                if (chart != null && chart.data != null) {
                    chart?.highlightValues(null)
                    chart?.data?.clearValues()
                    chart?.notifyDataSetChanged()
                    chart?.invalidate()
                }
            }
        })

        // Sets the date text to the current month before the first request, so the screen always
        // opens in month mode on today's month.
        mCurrentVM.initData()
        tvDate?.text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM"))
        requestData()
    }

    /**
     * Without type points, or with an empty map, the label falls back to the generation text and
     * the key stays empty. Otherwise the first entry with a non-empty key in map iteration order
     * becomes the selection, and the filter icon is shown.
     */
    private fun initElectricityType() {
        val protocolPointsFromUserDefined2 =
            ProtocolUtil.getProtocolPointsFromUserDefined2(PointUIType.ELECTRICITY_TYPE)
        if (null == protocolPointsFromUserDefined2) {
            tvElectricityType?.text = getString(R.string.设置_发电量)
            return
        }
        electricityTypes =
            mCurrentVM.getElectricityType(protocolPointsFromUserDefined2)
        if (electricityTypes.isEmpty()) {
            tvElectricityType?.text = getString(R.string.设置_发电量)
        } else {
            var type = ""
            val entries = electricityTypes.entries.iterator()
            while (entries.hasNext()) {
                val next = entries.next()
                if (!TextUtils.isEmpty(next.key) && TextUtils.isEmpty(type)) {
                    type = next.value
                    currentElectricityIndex = next.key
                }
            }
            tvElectricityType?.text = type
            setRightIcon(R.drawable.icon_q_shaixuan)
        }
    }

    private fun dealUnit(it: List<PointBean>) {
        try {
            it.forEach {
                val title = it.title
                if (title != null && title.contains("(")) {
                    val indexOf = title.indexOf("(")
                    val substring = title.substring(indexOf + 1, title.length - 1)
                    if (!TextUtils.isEmpty(substring) && !substring.equals(unit)) {
                        unit = substring
                        tvUnit?.text = "${getString(R.string.图表_单位)}:$unit"
                        mv?.setUnit(unit)
                        adapter?.unit = unit
                    }
                    return
                }
            }
        } catch (e: Exception) {
            Timber.tag("Electric_Data").e(e, "处理单位：")
        }
    }

    /**
     * Configures the chart once. The legend and both y axes are hidden, the y minimum is 0,
     * zooming is horizontal only, and x labels are whole numbers because bars sit at integer x
     * positions.
     */
    private fun initLineBar() {
        chart.setDrawBarShadow(false)
        chart.setDrawValueAboveBar(true)
        chart.description.isEnabled = false
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        chart.setMaxVisibleValueCount(60)
        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false)
        val l = chart.legend
        l.isEnabled = false
        chart.setScaleYEnabled(false)
        chart.setDrawGridBackground(false)
        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.setDrawAxisLine(false)
        xAxis.granularity = 1f
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }
        val leftAxis = chart.axisLeft
        leftAxis.setDrawGridLines(false)
        leftAxis.setDrawZeroLine(false)
        leftAxis.axisMinimum = 0f
        leftAxis.isEnabled = false
        leftAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return value.toInt().toString()
            }
        }
        val rightAxis = chart.axisRight
        rightAxis.setDrawZeroLine(false)
        rightAxis.setDrawGridLines(false)
        rightAxis.axisMinimum = 0f
        rightAxis.isEnabled = false

        // 设置图例样式
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.setDrawInside(true)
        l.form = Legend.LegendForm.NONE
        l?.formSize = 9f
        l?.textSize = 11f
        l?.xEntrySpace = 4f

        /**设置MarkerView  */
        mv = ChartMarkerView(context, context?.resources?.getString(R.string.当前电量), R.drawable.circle_gradient_blue, unit)
        mv?.setOffset(MPPointF(mv?.width?.toFloat()?.div(7)!!, 0f))
        mv?.setxUnit(getString(R.string.日电量))
        mv?.chartView = chart
        chart.setMarker(mv)

        // Replaces the default bar renderer, so every later draw, including grouped bars, goes
        // through RoundBarChartRenderer.
        chart.setRenderer(
            RoundBarChartRenderer(
                chart,
                chart.animator,
                chart.viewPortHandler,
                30f
            )
        )
        // With bars at x = 1..n and setChartData setting the maximum to n + 0.5, each edge bar
        // gets a half-unit margin.
        chart.xAxis.axisMinimum = 0.5f
        chart.setNoDataText("")
    }

    /**
     * 区分点位
     */
    private fun dealPoints(points: List<PointBean>) {
        // Chooses the split from the mode's history point. Month mode splits into two series when
        // regCount - 2 is 62, i.e. regCount 64. Year mode splits when (regCount - 1) / 2 is 24 in
        // integer division, so both 49 and 50 qualify. If the point is missing, nothing is drawn
        // and the chart keeps its previous data.
        when (type) {
            DateType.MONTH -> {
                val bean =
                    ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_ELECTRIC_INFO_MONTH_QUERY)
                if (bean != null) {
                    if ((bean.regCount - 2) == 62) {
                        dealPoints(points = points, true, true)
                    } else {
                        dealPoints(points = points, true, false)
                    }
                }
            }

            DateType.YEAR -> {
                val bean =
                    ProtocolUtil.getProtocolHistoryPoint(PointUIType.MODULE_ELECTRIC_INFO_YEAR_QUERY)
                if (bean != null) {
                    if (((bean.regCount - 1) / 2) == 24) {
                        dealPoints(points = points, true, true)
                    } else {
                        dealPoints(points = points, true, false)
                    }
                }
            }
        }
    }

    /**
     * Returns early when neither series is wanted. A value whose text is not a number makes
     * toFloat throw.
     */
    private fun dealPoints(
        points: List<PointBean>,
        charge: Boolean,
        discharge: Boolean
    ) {
        if (!charge && !discharge) {
            return
        }
        val charges = ArrayList<BarEntry>()
        var discharges = if (discharge) ArrayList<BarEntry>() else null
        points.forEachIndexed { index, pointBean ->
            val newIndex = index + 1
            // With two series, items alternate and a pair shares x = (newIndex + 1) / 2. For four
            // points, 1 and 3 go to the first series at x = 1 and 2, and 2 and 4 go to the second
            // at x = 1 and 2. With one series, item i sits at x = i + 1.
            if (discharge) {
                // 点位交替排列，奇数位进第一组，偶数位进第二组
                val newIndex2 = (newIndex + 1) / 2
                if (newIndex % 2 == 0) {
                    discharges?.add(BarEntry(newIndex2.toFloat(), "${pointBean.value}".toFloat()))
                } else {
                    charges.add(BarEntry(newIndex2.toFloat(), "${pointBean.value}".toFloat()))
                }
            } else {
                charges.add(BarEntry(newIndex.toFloat(), "${pointBean.value}".toFloat()))
            }
        }
        // Entries are built on the calling thread and only the chart update is posted to the UI
        // thread.
        ThreadUtils.runOnUiThread {
            setChartData(charges, discharges)
        }
    }

    /**
     * 设置图表数据
     * @param charges 第一组柱状数据
     * @param discharges 第二组柱状数据，为空时不分组
     */
    private fun setChartData(charges: ArrayList<BarEntry>?, discharges: ArrayList<BarEntry>?) {
        // groupSpace stays 0 for a single series and is used only by groupBars.
        if (chart == null) return
        var groupSpace = 0f
        if (discharges != null) groupSpace = 0.08f

        //柱状图渐变起始色
        val fromColor = ContextCompat.getColor(this, R.color.blue_cef0f1)
        //柱状图渐变结束色
        val toColor = ContextCompat.getColor(this, R.color.blue_theme_color)

        // Both series use the same gradient and draw no value text. A single series has its label
        // cleared, and the legend is disabled anyway.
        var set1: BarDataSet? = null
        if (charges != null) {
            set1 = BarDataSet(charges, getString(R.string.放电))
            set1.setGradientColor(fromColor, toColor)
            set1.highLightAlpha = 1
            set1.setDrawValues(false)
        }
        var set2: BarDataSet? = null
        if (discharges != null) {
            set2 = BarDataSet(discharges, getString(R.string.充电))
            set2.setGradientColor(fromColor, toColor)
            set2.highLightAlpha = 1
            set2.setDrawValues(false)
        } else {
            set1?.label = null
        }

        // The second data set is added only when a second series exists, so BarData holds one or
        // two sets.
        val data = if (set2 == null) BarData(set1) else BarData(set1, set2)
        data.setValueFormatter(LargeValueFormatter())

        chart.setData(data)
        val barData = chart.barData
        // A 0.3 width suits one bar per integer x. The grouped case below overrides it.
        barData?.barWidth = 0.3f

        Timber.tag("Electric_Data").d("数据长度：${charges?.size}")
        // Labels are capped at 12: 31 daily bars get 12 labels and 7 bars get 7. In grouped mode,
        // size counts the first series, which equals the number of groups. A 31-bar month gives an
        // x maximum of 31.5.
        val size = charges!!.size
        if (size > 12) {
            chart.xAxis.setLabelCount(12, false)
        } else {
            chart.xAxis.setLabelCount(size, false)
        }
        val xAxis = chart.xAxis
        xAxis.axisMaximum = size + 0.5f
        if (discharges != null && discharges.isNotEmpty()) {
            // groupBars needs bar width and spacing to fill one x unit per group: 2 × (0.43 + 0.03)
            // + 0.08 = 1, and starting at 0.5 centres each group on its x label.
            barData?.barWidth = 0.43f
            chart.groupBars(0.5f, groupSpace, 0.03f)
        }

        // undo all highlights
        chart.highlightValues(null)
        // notifyDataSetChanged makes the chart recompute from the new data, and invalidate then
        // redraws it.
        chart.notifyDataSetChanged()
        chart.invalidate()
    }


    override fun onValueSelected(e: Entry?, h: Highlight?) {}


    override fun onNothingSelected() {
    }

    /**
     * Local events go to the base handling first and are then forwarded to the view model.
     */
    override fun dealLocalInfo(event: LocalEventBean) {
        super.dealLocalInfo(event)
        mCurrentVM.dealLocalInfo(event)
    }

}
