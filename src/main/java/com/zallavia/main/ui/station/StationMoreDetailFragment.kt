/*
 * Shows one station's statistics for a single period type (day, week, month, year or total), with
 * a date selector, a chart, an info list and a self-use section. initView works out today's period
 * bounds and builds a line chart for the day type or a bar chart otherwise; initData sends the
 * first StationVm request and then registers the observer. The observer reacts to action strings:
 * it fills the list, chart, legend and self-use figures, and passes overview items to the host
 * activity. Picking a date in a dialog or with the arrows rewrites tvDate, mStartTime and mEndTime
 * (and mWeekDate for weeks), then requests again. setKnowPv and setHadPv only take effect on the
 * next statistics response.
 */
package com.zallavia.main.ui.station

import com.hjq.demo.app.vm.vm.DataObserver
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.RectF
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.haibin.calendarview.CalendarUtil
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.base.RouteMrg
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.ui.dialog.DateDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog
import com.zallavia.main.ui.home.HomeActivity
import com.zallavia.main.ui.home.main.SingleStationHomeFragment
import com.zallavia.main.ui.station.bean.ChartDataBean
import com.zallavia.main.ui.station.calview.WeekSelectDialog
import com.zallavia.main.ui.station.chart.ChartHelper
import com.zallavia.main.ui.station.listener.DateTypeListener
import com.zallavia.main.ui.station.stationfullscreen.StationFullScreenActivity
import com.zallavia.main.util.AppDialog
import com.zallavia.main.util.ClickUtil
import com.zallavia.main.util.Clickable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Silences the warnings from casting action.msg to generic ArrayList types in initObserver. Those
 * casts check only the list class, not the element type, so wrong elements would fail later, where
 * they are read.
 */
@Suppress("UNCHECKED_CAST")
class StationMoreDetailFragment : AppVmFragment<StationVm>() {
    // 0:日 1:周 2:月 3:年 其他:总
    val mDateType by lazy { arguments?.getInt("dateType") ?: 0 }
    /**
     * Read from the bundle built by newInstance, or 0L when there are no arguments. It is sent
     * with every statistics request, the price-config route and the full-screen intent.
     */
    val stationId by lazy { arguments?.getLong("stationId") ?: 0L }
    /**
     * The value 2 selects the first branch in startGuide. Value 2 or 5, together with hadPv, shows
     * the self-use section. The value is also passed on to the full-screen screen.
     */
    val stationType by lazy { arguments?.getInt("type") ?: 0 }
    /**
     * initView sets this to true only for date type 0. It decides which of lineChart and barChart
     * gets created, and every later chart access branches on it, because the other lateinit is
     * never set.
     */
    var lineType: Boolean = true
    /**
     * Each view lookup below runs once, on first access, and lazy caches the result, null
     * included. Touching one before mView exists therefore keeps null for the fragment's life, and
     * a recreated view is never looked up again.
     */
    val rvMoreInfo by lazy { mView?.findViewById<RecyclerView>(R.id.rv_station_detail_more_info) }
    val llMoreChart by lazy { mView?.findViewById<LinearLayout>(R.id.ll_station_detail_chart) }
    val llMoreView by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_station_detail_more_view) }
    val svMore by lazy { mView?.findViewById<NestedScrollView>(R.id.sv_station_detail_more) }
    /**
     * Its list is replaced as a whole when ACTION_GET_STATION_MORE_DATA_SUCCESS arrives; the unit
     * text of each row opens the explanation dialog.
     */
    val infoAdapter: StationMoreInfoAdapter by lazy { StationMoreInfoAdapter() }
    val clChartSelector by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_station_detail_chart_selector) }
    val ivDateLeft by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_station_detail_chart_selector_left) }
    val ivDateRight by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_station_detail_chart_selector_right) }
    val tvDate by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_station_detail_chart) }
    val tvChartUnit by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_chart_unit) }
    val ivChartFull by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_chart_full) }
    val clSelfUse by lazy { mView?.findViewById<ConstraintLayout>(R.id.cl_station_self_use) }
    val tvSelfUseNote by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_station_self_use_note) }
    val tvSelfUse by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_station_self_use) }
    val tvGenerationNote by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_generation_note) }
    val tvGeneration by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_generation) }
    val tvUseNote by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_use_note) }
    val tvUse by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_use) }
    val tvSelfUseRateNote by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_self_use_rate_note) }
    val tvSelfUseRate by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_self_use_rate) }
    val tvUseVolNote by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_use_vol_note) }
    val tvUseVol by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_use_vol) }
    val tvSelfGenerationVolNote by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_self_generation_vol_note) }
    val tvSelfGenerationVol by lazy { mView?.findViewById<AppCompatTextView>(R.id.tv_self_generation_vol) }
    val ivChartEmpty by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_chart_empty) }
    val llChartLegend by lazy { mView?.findViewById<LinearLayout>(R.id.ll_chart_legend) }
    val llChartContent by lazy { mView?.findViewById<LinearLayout>(R.id.ll_chart_content) }
    val ivSelfUseQuestion by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_self_use_question) }
    val ivSelfUseQuestionBottom by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_self_use_question_bottom) }
    val ivPowerQuestion by lazy { mView?.findViewById<AppCompatImageView>(R.id.iv_power_question) }

    /**
     * Only one of these two charts is built, matching lineType. Reading the other one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var lineChart: LineChart
    lateinit var barChart: BarChart
    internal var dateTypeListener: DateTypeListener? = null
    
    // 缓存时间
    var mWeekDate: String = ""
    /**
     * Period start as "yyyy-MM-dd HH:mm:ss", sent to getStationStatistics. It is empty for the
     * total type, which has no selector.
     */
    var mStartTime: String = ""
    /**
     * Period end, always at 23:59:59 of the last day in the period, or empty for the total type.
     */
    var mEndTime: String = ""
    /**
     * Filled in place by the observer from dealWithOverViewData and handed to the host by
     * updatePowerAndIncome. setOverList1 swaps the reference, so later clear and addAll calls act
     * on whichever list was set last.
     */
    var overList: ArrayList<StationMoreInfoBean> = arrayListOf()
    /**
     * The single-series points last drawn, after any padding for type 4.
     */
    var mCurrentChartData: ArrayList<ChartDataBean> = arrayListOf()
    /**
     * One point list per series from the last multi-series response; a series with no list adds an
     * empty one.
     */
    var mCurrentChartListData: ArrayList<ArrayList<ChartDataBean>> = arrayListOf()
    var mTryCount = 0
    /**
     * Set to true only in the observer branch where knowPv is false.
     */
    var hasOverViewData: Boolean = false
    /**
     * Chooses the observer branch: when false, overview items are still built, but clSelfUse keeps
     * its current visibility.
     */
    internal var knowPv = false // 是否知晓PV数据
    internal var hadPv = false // 是否拥有PV数据

    companion object {
        /**
         * Bundle keys must match the ones read by the lazy stationId, stationType and mDateType
         * fields.
         */
        fun newInstance(stationId: Long, type: Int, dateType: Int): StationMoreDetailFragment {
            val fragment = StationMoreDetailFragment()
            val bundle = Bundle()
            bundle.putLong("stationId", stationId)
            bundle.putInt("type", type)
            bundle.putInt("dateType", dateType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later observer updates.
     */
    fun getOverList1(): ArrayList<StationMoreInfoBean> {
        return overList
    }

    fun setOverList1(overList: ArrayList<StationMoreInfoBean>) {
        this.overList = overList
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_station_more_detail
    }

    /**
     * Builds today's period from the device calendar, sets up the list and the chart, then wires
     * the listeners.
     */
    override fun initView() {
        val c = Calendar.getInstance()
        var year = c[Calendar.YEAR].toString()
        var month = (c[Calendar.MONTH] + 1).toString()
        var day = c[Calendar.DAY_OF_MONTH].toString()
        // Zero-pads so the strings match "yyyy-MM-dd"; for example, month "3" becomes "03".
        if (month.length == 1) {
            month = "0$month"
        }
        if (day.length == 1) {
            day = "0$day"
        }
        // 初始化时间
        if (mDateType == 0) {
            // Only the day type makes the power-curve help icon visible here.
            ivPowerQuestion?.visibility = View.VISIBLE
            // 日
            tvDate?.text = "$year-$month-$day"
            // Whole-day bounds. For example, the displayed "yyyy-MM-dd" becomes that date at
            // 00:00:00 through 23:59:59.
            mStartTime = "$year-$month-$day 00:00:00"
            mEndTime = "$year-$month-$day 23:59:59"
        } else if (mDateType == 1) {
            // 周
            val date = "$year-$month-$day"
            // Finds the Sunday-to-Saturday week that contains today. getWeekFirstDay uses a
            // Monday-first calendar, so setting Sunday lands on the Sunday that ends that Monday
            // week. To reach the Sunday before today, the date is first moved back 7 days, unless
            // today is already a Sunday.
            val fmt = SimpleDateFormat("yyyy-MM-dd")
            // Trace for a Wednesday: minus 7 gives the previous Wednesday, whose Monday-first week
            // ends on the Sunday three days before today. That Sunday becomes firstDate, and
            // adding 6 days gives the Saturday three days after today. If today is a Sunday, cc is
            // left as now, which already gives today to the coming Saturday.
            val calendar: Calendar = fmt.parse(date).let {
                val cc = Calendar.getInstance()
                if (cc.get(Calendar.DAY_OF_WEEK) != 1) {
                    cc.time = it
                    cc.add(Calendar.DAY_OF_MONTH, -7)
                }
                cc
            }
            // The same date is formatted twice: once to get the starting Sunday (true) and once to
            // get the Saturday six days later (false).
            val sDate = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
            val firstDate = getWeekFirstDay(sDate, true)
            val endDate = SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
            val endDateFormat = getWeekFirstDay(endDate, false)
            // mWeekDate keeps the Sunday that starts the shown week; the arrows step it by 7 days,
            // and the week dialog starts from it.
            mWeekDate = firstDate
            tvDate?.text = "$firstDate ~ $endDateFormat"
            mStartTime = "$firstDate 00:00:00"
            mEndTime = "$endDateFormat 23:59:59"
        } else if (mDateType == 2) {
            // 月
            tvDate?.text = "$year-$month"
            mStartTime = "$year-$month-01 00:00:00"
            // The last day comes from CalendarUtil.getMonthDaysCount using the 1-based month
            // parsed from the padded string; a 30-day month ends at "-30 23:59:59".
            mEndTime = "$year-$month-${CalendarUtil.getMonthDaysCount(year.toInt(), month.toInt())} 23:59:59"
        } else if (mDateType == 3) {
            // 年
            tvDate?.text = "$year"
            mStartTime = "$year-01-01 00:00:00"
            mEndTime = "$year-12-31 23:59:59"
        } else {
            // 总
            mStartTime = ""
            mEndTime = ""
            tvDate?.visibility = View.INVISIBLE
            ivDateLeft?.visibility = View.INVISIBLE
            ivDateRight?.visibility = View.INVISIBLE
            clChartSelector?.visibility = View.GONE
        }
        lineType = mDateType == 0
        rvMoreInfo?.adapter = infoAdapter
        rvMoreInfo?.layoutManager = LinearLayoutManager(context)
        // Child clicks fire only for the ids registered here; initListener handles this one.
        infoAdapter.addChildClickViewIds(R.id.tv_station_detail_more_info_unit)

        // 初始化图表
        if (lineType) {
            // The `!!` on the dimension throws if the fragment has no context, so this must run
            // while attached.
            lineChart = LineChart(context)
            val num = context?.resources?.getDimension(R.dimen.dp_245)!!.toInt()
            lineChart.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, num)
            ChartHelper.loadLineChart(mContext, lineChart, getString(R.string.发电功率))
            llChartContent?.addView(lineChart)
        } else {
            barChart = BarChart(context)
            val num = context?.resources?.getDimension(R.dimen.dp_245)!!.toInt()
            barChart.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, num)
            ChartHelper.loadBarChart(mContext, barChart, getString(R.string.电站详情_发电量))
            llChartContent?.addView(barChart)
        }
        // Default unit label, overwritten when a chart response carries listUnit.
        tvChartUnit?.text = "${getString(R.string.图表_单位)} : kW"
        // 把:添加进去
        tvSelfUseNote?.text = "${tvSelfUseNote?.text}:"
        tvGenerationNote?.text = "${tvGenerationNote?.text}:"
        tvUseNote?.text = "${tvUseNote?.text}:"
        tvSelfUseRateNote?.text = "${tvSelfUseRateNote?.text}:"
        tvUseVolNote?.text = "${tvUseVolNote?.text}:"
        tvSelfGenerationVolNote?.text = "${tvSelfGenerationVolNote?.text}:"
        
        // Listeners are attached only after the views and adapter are set up above.
        initListener()
    }

    /**
     * With an empty name list, shows one legend entry named after the chart type. Otherwise it
     * adds one entry per series name, with colours cycled by index modulo the colour list size, so
     * entry n reuses entry 0's colour when n equals that size.
     */
    fun loadChartFooter(nameList: ArrayList<String>) {
        if (nameList.isEmpty()) {
            llChartLegend?.removeAllViews()
            val view = ViewUtils.layoutId2View(R.layout.layout_chart_foot)
            val tvChartNote = view.findViewById<AppCompatTextView>(R.id.tv_chart_note)
            val vMarkView: View? = view.findViewById(R.id.v_mark_view)
            if (lineType) {
                tvChartNote?.text = getString(R.string.发电功率)
                vMarkView?.setBackgroundResource(R.drawable.rect_gradient_green)
            } else {
                tvChartNote?.text = getString(R.string.电站详情_发电量)
                vMarkView?.setBackgroundResource(R.drawable.rect_gradient_green)
            }
            llChartLegend?.addView(view)
            // The cast needs the legend's parent to give LinearLayout params; a null llChartLegend
            // also fails here, because null cannot be cast to the non-null type.
            val params = llChartLegend?.layoutParams as LinearLayout.LayoutParams
            params.gravity = Gravity.CENTER_VERTICAL
            llChartLegend?.layoutParams = params
            return
        }
        llChartLegend?.removeAllViews()
        // Line charts take roundColorList and bar charts take gradientColorList, matching the
        // colours ChartHelper draws each series with.
        nameList.forEachIndexed { index, s ->
            val view = ViewUtils.layoutId2View(R.layout.layout_chart_foot)
            val tvChartNote = view.findViewById<AppCompatTextView>(R.id.tv_chart_note)
            val vMarkView: View? = view.findViewById(R.id.v_mark_view)
            tvChartNote.text = s
            if (lineType) {
                vMarkView?.setBackgroundResource(ChartHelper.roundColorList[index % ChartHelper.roundColorList.size])
            } else {
                vMarkView?.setBackgroundResource(ChartHelper.gradientColorList[index % ChartHelper.gradientColorList.size])
            }
            llChartLegend?.addView(view)
        }
        val params = llChartLegend?.layoutParams as LinearLayout.LayoutParams
        params.gravity = Gravity.CENTER_VERTICAL
        llChartLegend?.layoutParams = params
    }
    
    /**
     * Scrolls the chart into view, then pauses 300 ms before measuring. The highlight rect is the
     * chart's bounds shifted by scrollDis, minus the current scrollY, plus a fixed dimension
     * offset.
     */
    fun startGuide(scrollDis: Int) {
        // Scrolls by the chart's top minus half its height. For example, top 800 and height 400
        // scroll by 600. The `!!` throws if llMoreChart is missing.
        svMore?.smoothScrollBy(0, llMoreChart?.top!! - (llMoreChart?.height ?: 1) / 2)
        // Type 2 uses a different guide layout and different top and bottom offsets from every
        // other station type.
        if (stationType == 2) {
            lifecycleScope.launch {
                // Positions are read only after a 300 ms pause that follows the scroll request.
                delay(300)
                // Example: top 800, scrollDis 100, scrollY 600 and a dp_98 of 294 px give a rect
                // top of 594. The bottom edge uses dp_54 instead, so the rect is shorter than the
                // chart by their difference.
                var l = RectF(
                    llMoreChart!!.left.toFloat(),
                    llMoreChart!!.top.toFloat() + scrollDis - svMore!!.scrollY + context?.resources?.getDimension(R.dimen.dp_98)!!,
                    llMoreChart!!.right.toFloat(),
                    llMoreChart!!.bottom.toFloat() + scrollDis - svMore!!.scrollY + context?.resources?.getDimension(R.dimen.dp_54)!!
                )
                val options: HighlightOptions = HighlightOptions.Builder() //引导页布局，点击跳转下一页或者消失引导层
                    .isFetchLocationEveryTime(true) //用于解决列表中，每次滑动到目标控件，都重新获取位置
                    .setRelativeGuide(
                        object : RelativeGuide(R.layout.view_guide_station_5, Gravity.TOP) {}
                    )
                    .build()
                // The trailing true selects the skip-on-top layout in showRectGuide.
                showRectGuide("STATION_CHART_PS", l, options, object : OnLayoutInflatedListener{
                    override fun onLayoutInflated(view: View?, controller: Controller?) {
                        // Both buttons of this guide layout are hidden as soon as it inflates.
                        view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)?.apply {
                            visibility = View.GONE
                        }
                        view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)?.apply {
                            visibility = View.GONE
                        }
                        view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)?.setOnClickListener {
                            controller?.remove()
                            if (activity is HomeActivity) {
                                (activity as HomeActivity).hideBlock()
                            }
                        }
                        view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)?.setOnClickListener {
                            controller?.remove()
                            svMore?.smoothScrollBy(0, clSelfUse?.bottom!!)
                            lifecycleScope.launch {
                                delay(300)
                                // 下一步引导自发自用区域
                                val selfUse = clSelfUse ?: return@launch
                                val nextOptions = HighlightOptions.Builder()
                                    .isFetchLocationEveryTime(true)
                                    .build()
                                // Highlights the self-use section with the next-and-complete
                                // layout; both of its buttons remove the guide and release the
                                // home block.
                                showNextPage("STATION_SELF_USE", selfUse, nextOptions) { guideView, guideController ->
                                    guideView?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)?.setOnClickListener {
                                        guideController?.remove()
                                        if (activity is HomeActivity) {
                                            (activity as HomeActivity).hideBlock()
                                        }
                                    }
                                    guideView?.findViewById<AppCompatTextView>(R.id.tv_guide_next)?.setOnClickListener {
                                        guideController?.remove()
                                        if (activity is HomeActivity) {
                                            (activity as HomeActivity).hideBlock()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, true)
            }
        } else {
            // For other station types, both edges are shifted by dp_68, so the rect keeps the
            // chart's full height.
            lifecycleScope.launch {
                delay(300)
                var l = RectF(
                    llMoreChart!!.left.toFloat(),
                    llMoreChart!!.top.toFloat() + scrollDis - svMore!!.scrollY + context?.resources?.getDimension(R.dimen.dp_68)!!,
                    llMoreChart!!.right.toFloat(),
                    llMoreChart!!.bottom.toFloat() + scrollDis - svMore!!.scrollY + context?.resources?.getDimension(R.dimen.dp_68)!!
                )
                val options: HighlightOptions = HighlightOptions.Builder() //引导页布局，点击跳转下一页或者消失引导层
                    .isFetchLocationEveryTime(true) //用于解决列表中，每次滑动到目标控件，都重新获取位置
                    .setRelativeGuide(
                        object : RelativeGuide(R.layout.view_guide_station_5_pv, Gravity.TOP) {
                            // Releases the HomeActivity block as soon as this relative layout
                            // inflates, not on any button tap.
                            override fun onLayoutInflated(view: View?) {
                                super.onLayoutInflated(view)
                                if (this@StationMoreDetailFragment.activity is HomeActivity) {
                                    (this@StationMoreDetailFragment.activity as HomeActivity).hideBlock()
                                }
                            }
                        }
                    )
                    .build()
                showRectGuide("STATION_CHART_PV", l, options, object : OnLayoutInflatedListener{
                    override fun onLayoutInflated(view: View?, controller: Controller?) {
                        view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)?.apply {
                            visibility = View.GONE
                        }
                        view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)?.apply {
                            visibility = View.GONE
                        }
                    }
                }, true)
            }
        }
    }

    /**
     * Wires the info list's explanation link, the date text, both arrows, the full-screen button
     * and the three help icons.
     */
    private fun initListener() {
        infoAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                when(view.id) {
                    R.id.tv_station_detail_more_info_unit -> { // 点击了说明
                        val builder =
                            ScrollMessageDialog.Builder(mContext)
                                .setMessage("")
                                .setCancel(null) // 设置 null 表示不显示取消按钮
                                .setWidth((ScreenUtils.getScreenWidth() * 0.85f).toInt())
                                .setListener(object : ScrollMessageDialog.OnListener {
                                    override fun onConfirm(dialog: BaseDialog?) {

                                    }
                                })
                                .setAnimStyle(AnimAction.ANIM_SCALE)
                        // The explanation text must contain "[xx1]", and its first "[" must be
                        // that placeholder. index1 marks where the price-strategy text will start
                        // after replacement, and if the text has no "[" at all, index1 is -1 and
                        // setSpan throws.
                        val message = getString(R.string.收益_名词解释)
                        val index1 = message.indexOf("[")
                        // 找到value的index
                        val dPrice = getString(R.string.电价策略)
                        // End of the inserted text. For "ab[xx1]c" and a 4-character strategy
                        // name, the span covers 2 to 6.
                        val firstLength = dPrice.length + index1
                        val string1: String =
                            (getString(R.string.收益_名词解释)
                                .replace("[xx1]", getString(R.string.电价策略), false)
                                    + " ")
                        // A trailing space is appended after replacement, so the text has one more
                        // character than the raw message minus the placeholder difference.
                        val spannableString = SpannableString(string1)
                        // Tapping the inserted text opens the station's price configuration and
                        // closes the dialog. `activity!!` requires the fragment to still be
                        // attached.
                        val myClickSpan = Clickable(View.OnClickListener {
                            // 点击后的事件，要做的事件
                            RouteMrg.toElectricityPriceConfigForStation(
                                activity!!,
                                2,
                                stationId.toString()
                            )
                            builder.dismiss()
                        })
                        // Both the click span and the blue colour cover exactly the inserted
                        // strategy text.
                        spannableString.setSpan(
                            myClickSpan,
                            index1,
                            firstLength,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        spannableString.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    mContext,
                                    R.color.kh_primary_color_blue_40a4d6
                                )
                            ),
                            index1,
                            firstLength,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )

                        // The message view is filled only after the builder exists, because it is
                        // reached through getMessageView1. The empty setMessage above is replaced
                        // here.
                        builder.getMessageView1()?.textSize = 16f
                        builder.getMessageView1()?.gravity = 2
                        builder.getMessageView1()?.text = spannableString
                        // LinkMovementMethod is what lets spans in a TextView receive taps; the
                        // transparent highlight stops the pressed span being tinted.
                        builder.getMessageView1()?.movementMethod = LinkMovementMethod.getInstance()
                        builder.getMessageView1()?.highlightColor =
                            ContextCompat.getColor(mContext, R.color.transparent)
                        builder.show()
                    }else -> {}
                }
            }
        })

        // Opens a picker matching mDateType; a confirmed choice rewrites the label and bounds,
        // then requests again. Type 4 and other values have no branch and do nothing.
        ClickUtil.applySingleDebouncing(tvDate) {
            if (mDateType == 0) {
                // 天
                DateDialog.Builder(requireContext())
                    .setGravity(Gravity.BOTTOM).setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate("${tvDate?.text}")
                    .setListener(object : DateDialog.OnListener {
                        override fun onSelected(
                            dialog: BaseDialog?,
                            year: Int,
                            month: Int,
                            day: Int
                        ) {
                            // The dialog gives a 1-based month and day; padding makes the string
                            // parseable by the arrows' "yyyy-MM-dd".
                            val mMonth = if (month < 10) "0$month" else "$month"
                            val mDay = if (day < 10) "0$day" else "$day"
                            val date = "$year-$mMonth-$mDay"
                            tvDate?.text = date
                            mStartTime = "$date 00:00:00"
                            mEndTime = "$date 23:59:59"
                            // The fourth argument is 0 for day and 1 otherwise, as in initData;
                            // the fifth repeats mDateType.
                            mCurrentVM.getStationStatistics(
                                lifecycleOwner,
                                mContext, stationId, 0, 0,
                                mStartTime, mEndTime
                            )
                        }

                        override fun onCancel(dialog: BaseDialog?) {

                        }
                    })
                    .show()
            } else if (mDateType == 1) {
                // 周 -- 这里选择的是周日的时间
                val split = mWeekDate.split("-")
                if (split.size == 3) {
                    val year = split[0].toInt()
                    val month1 = split[1].toInt()
                    val day2 = split[2].toInt()
                    // Re-pads the parsed parts, so for a stored "yyyy-MM-dd" this rebuilds the
                    // same string.
                    val dialogWeek = "$year-${if (month1 < 10) "0$month1" else "$month1"}-${if (day2 < 10) "0$day2" else "$day2"}"
                    WeekSelectDialog.Builder(requireContext())
                        .setGravity(Gravity.BOTTOM).setWidth(ScreenUtils.getScreenWidth())
                        .setTitle(getString(R.string.弹窗_选择日期))
                        .setConfirm(getString(R.string.弹窗_确定))
                        .setCancel(getString(R.string.弹窗_取消))
                        .setSelectDate(dialogWeek)
                        .setListener(object : WeekSelectDialog.OnListener {
                            // startDate becomes mWeekDate, so the arrows then step from the week
                            // picked here.
                            override fun onConfirm(
                                dialog: BaseDialog?,
                                selectDate: String,
                                startDate: String,
                                endDate: String
                            ) {
                                // the picker gives the chosen day and its week's first and last day
                                mWeekDate = startDate
                                tvDate?.text = "$startDate ~ $endDate"
                                mStartTime = "$startDate 00:00:00"
                                mEndTime = "$endDate 23:59:59"
                                // Same request shape the arrows use for weeks: 1 and type 1.
                                mCurrentVM.getStationStatistics(
                                    lifecycleOwner,
                                    mContext, stationId, 1, 1,
                                    mStartTime, mEndTime
                                )
                            }

                            override fun onCancel(dialog: BaseDialog?) {

                            }
                        })
                        .show()
                }

            } else if (mDateType == 2) {
                // 月
                DateDialog.Builder(requireContext())
                    .setGravity(Gravity.BOTTOM).setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate("${tvDate?.text}-01")
                    .setIgnoreDay()
                    .setListener(object : DateDialog.OnListener {
                        // The dialog was seeded with "-01" on the shown month so it can parse a
                        // full date; the day it returns is ignored.
                        override fun onSelected(
                            dialog: BaseDialog?,
                            year: Int,
                            month: Int,
                            day: Int
                        ) {
                            val mMonth = if (month < 10) "0$month" else "$month"
                            val date = "$year-$mMonth"
                            tvDate?.text = date
                            mStartTime = "$date-01 00:00:00"
                            // The month from the dialog is 1-based and goes straight to
                            // getMonthDaysCount; a 31-day month ends at "-31 23:59:59".
                            mEndTime = "$date-${CalendarUtil.getMonthDaysCount(year, month)} 23:59:59"

                            mCurrentVM.getStationStatistics(
                                lifecycleOwner,
                                mContext, stationId, 1, 2,
                                mStartTime, mEndTime
                            )
                        }

                        override fun onCancel(dialog: BaseDialog?) {

                        }
                    })
                    .show()
            } else if (mDateType == 3) {
                // 年
                val maxDate = Calendar.getInstance().get(Calendar.YEAR) + 1
                // The year picker's upper limit is next year; the dialog is seeded with January 1
                // of the shown year.
                DateDialog.Builder(requireContext(), 0, maxDate)
                    .setGravity(Gravity.BOTTOM).setWidth(ScreenUtils.getScreenWidth())
                    .setTitle(getString(R.string.弹窗_选择日期))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setDate("${tvDate?.text}-01-01")
                    .setIgnoreDay()
                    .setIgnoreMonth()
                    .setListener(object : DateDialog.OnListener {
                        override fun onSelected(
                            dialog: BaseDialog?,
                            year: Int,
                            month: Int,
                            day: Int
                        ) {
                            // Only the year is kept; the bounds always span January 1 to December
                            // 31.
                            val date = "$year"
                            tvDate?.text = date
                            mStartTime = "$date-01-01 00:00:00"
                            mEndTime = "$date-12-31 23:59:59"
                            mCurrentVM.getStationStatistics(
                                lifecycleOwner,
                                mContext, stationId, 1, 3,
                                mStartTime, mEndTime
                            )
                            
                        }

                        override fun onCancel(dialog: BaseDialog?) {

                        }
                    })
                    .show()
            }
            
        }

        // Steps back one period from what tvDate shows, or from mWeekDate for weeks. A result
        // before the fixed lower bound shows a toast and leaves everything unchanged.
        ClickUtil.applySingleDebouncing(ivDateLeft) {
            if (mDateType == 0) {
                // 减日 2000-01-01 ~ 当前年-月-日
                val calendar: Calendar = Calendar.getInstance().let {
                    // Parses the label itself, so it must hold exactly the "yyyy-MM-dd" text that
                    // initView or the dialog wrote.
                    it.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("${tvDate?.text}")
                    it.add(Calendar.DAY_OF_MONTH, -1)
                    it
                }
                val systemCalendar = Calendar.getInstance().let {
                    it.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01")
                    it
                }
                // Compares the already-moved date, so the bound day itself is still allowed.
                if (calendar.timeInMillis < systemCalendar.timeInMillis) {
                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                    return@applySingleDebouncing
                }
                
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
                
                tvDate?.text = date
                mStartTime = "$date 00:00:00"
                mEndTime = "$date 23:59:59"
                mCurrentVM.getStationStatistics(
                    lifecycleOwner,
                    mContext, stationId, 0, 0,
                    mStartTime, mEndTime
                )
            } else if (mDateType == 1) {
                // 减周
                val calendar: Calendar = Calendar.getInstance().let {
                    // Weeks step from mWeekDate, not from the label, since the label holds a
                    // range.
                    it.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(mWeekDate)
                    it.add(Calendar.DATE, -7)
                    it
                }
                val systemCalendar = Calendar.getInstance().let {
                    it.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01")
                    it
                }
                if (calendar.timeInMillis < systemCalendar.timeInMillis) {
                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                    return@applySingleDebouncing
                }

                val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
                mWeekDate = date
                // mWeekDate is a Sunday, and the Monday-first lookup keeps that Sunday as the
                // start; the end is 6 days later.
                val firstDate = getWeekFirstDay(true)
                val endFirstDate = getWeekFirstDay(false)
                tvDate?.text = "$firstDate ~ $endFirstDate"
                mStartTime = "$firstDate 00:00:00"
                mEndTime = "$endFirstDate 23:59:59"
                mCurrentVM.getStationStatistics(
                    lifecycleOwner,
                    mContext, stationId, 1, 1,
                    mStartTime, mEndTime
                )
            } else if (mDateType == 2) { // 月
                // 减月 2000-01 ~ 当前年-月
                val calendar: Calendar = Calendar.getInstance().let {
                    // Parsing "yyyy-MM" yields the first of that month, and subtracting one month
                    // gives the first of the previous month.
                    it.time = SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse("${tvDate?.text}")
                    it.add(Calendar.MONTH, -1)
                    it
                }
                val systemCalendar = Calendar.getInstance().let {
                    it.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01")
                    it
                }
                if (calendar.timeInMillis < systemCalendar.timeInMillis) {
                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                    return@applySingleDebouncing
                }
                
                val date = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(calendar.time)

                tvDate?.text = date
                mStartTime = "$date-01 00:00:00"
                // Calendar.MONTH is 0-based, hence the +1 before asking for the month's day count.
                mEndTime = "$date-${CalendarUtil.getMonthDaysCount(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1)} 23:59:59"
                mCurrentVM.getStationStatistics(
                    lifecycleOwner,
                    mContext, stationId, 1, 2,
                    mStartTime, mEndTime
                )
            } else if (mDateType == 3) {
                // 减年 2000 ~ 当前年
                val calendar: Calendar = Calendar.getInstance().let {
                    // Parsing "yyyy" yields January 1 of that year, one year is taken off, and the
                    // result is checked against the lower bound.
                    it.time = SimpleDateFormat("yyyy", Locale.getDefault()).parse("${tvDate?.text}")
                    it.add(Calendar.YEAR, -1)
                    it
                }
                val systemCalendar = Calendar.getInstance().let {
                    it.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("2000-01-01")
                    it
                }
                if (calendar.timeInMillis < systemCalendar.timeInMillis) {
                    ToastUtils.showShort(getString(R.string.公共_超出设置范围))
                    return@applySingleDebouncing
                }

                val date = SimpleDateFormat("yyyy", Locale.getDefault()).format(calendar.time)

                tvDate?.text = date
                mStartTime = "$date-01-01 00:00:00"
                mEndTime = "$date-12-31 23:59:59"
                mCurrentVM.getStationStatistics(
                    lifecycleOwner,
                    mContext, stationId, 1, 3,
                    mStartTime, mEndTime
                )
            }
        }
        // Steps forward one period; each type uses its own upper limit, described below.
        ClickUtil.applySingleDebouncing(ivDateRight) {
            if (mDateType == 0) {
                // 加日
                val calendar: Calendar = Calendar.getInstance().let {
                    it.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse("${tvDate?.text}")
                    it.add(Calendar.DAY_OF_MONTH, 1)
                    it
                }
                // The moved date is midnight of the next day, and the limit is now plus 24 hours.
                // From today this allows tomorrow, but from tomorrow the day after is refused.
                if (calendar.timeInMillis > System.currentTimeMillis() + 24 * 60 * 60 * 1000) { // 可以去到第二天
                    ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                    return@applySingleDebouncing
                }

                val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)

                tvDate?.text = date
                mStartTime = "$date 00:00:00"
                mEndTime = "$date 23:59:59"
                mCurrentVM.getStationStatistics(
                    lifecycleOwner,
                    mContext, stationId, 0, 0,
                    mStartTime, mEndTime
                )
            } else if (mDateType == 1) { // 周
                // 加周
                val calendar: Calendar = Calendar.getInstance().let {
                    it.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(mWeekDate)
                    it.add(Calendar.DATE, 7)
                    it
                }
                // The next week's Sunday must already have begun, so the week containing today is
                // the latest reachable.
                if (calendar.timeInMillis > System.currentTimeMillis()) { // 不可以晚于当前日期
                    ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                    return@applySingleDebouncing
                }
                val date = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
                mWeekDate = date
                val firstDate = getWeekFirstDay(true)
                val endFirstDate = getWeekFirstDay(false)
                tvDate?.text = "$firstDate ~ $endFirstDate"
                mStartTime = "$firstDate 00:00:00"
                mEndTime = "$endFirstDate 23:59:59"
                mCurrentVM.getStationStatistics(
                    lifecycleOwner,
                    mContext, stationId, 1, 1,
                    mStartTime, mEndTime
                )
            } else if (mDateType == 2) {
                // 加月
                val calendar: Calendar = Calendar.getInstance().let {
                    it.time = SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse("${tvDate?.text}")
                    it.add(Calendar.MONTH, 1)
                    it
                }
                val date = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(calendar.time)
                val nowTime = Calendar.getInstance().let {
                    // nowTime is the first of next month. If the shown month is the current one,
                    // the moved date equals nowTime and passes; a month beyond that is refused.
                    it.time = SimpleDateFormat("yyyy-MM", Locale.getDefault()).parse(SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(System.currentTimeMillis()))
                    it.add(Calendar.MONTH, 1)
                    it
                }
                if (calendar.timeInMillis > nowTime.timeInMillis) {
                    // 不能晚于当前时间
                    ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                    return@applySingleDebouncing
                }
                
                tvDate?.text = date
                mStartTime = "$date-01 00:00:00"
                // Month end again uses the 0-based Calendar.MONTH plus one.
                mEndTime = "$date-${CalendarUtil.getMonthDaysCount(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1)} 23:59:59"
                mCurrentVM.getStationStatistics(
                    lifecycleOwner,
                    mContext, stationId, 1, 2,
                    mStartTime, mEndTime
                )
            } else if (mDateType == 3) {
                // 加年
                val calendar: Calendar = Calendar.getInstance().let {
                    it.time = SimpleDateFormat("yyyy", Locale.getDefault()).parse("${tvDate?.text}")
                    it.add(Calendar.YEAR, 1)
                    it
                }
                val date = SimpleDateFormat("yyyy", Locale.getDefault()).format(calendar.time)
                val nowTime = Calendar.getInstance().let {
                    // nowTime is January 1 of next year, so stepping from the current year to the
                    // next passes, and the year after is refused.
                    it.time = SimpleDateFormat("yyyy", Locale.getDefault()).parse(
                        SimpleDateFormat("yyyy", Locale.getDefault()).format(
                            System.currentTimeMillis()))
                    it.add(Calendar.YEAR, 1)
                    it
                }
                if (calendar.timeInMillis > nowTime.timeInMillis) {
                    // 不能晚于当前时间
                    ToastUtils.showShort(getString(R.string.提示_时间不能晚于当前时间))
                    return@applySingleDebouncing
                }
                
                // Yearly bounds are written as fixed first and last calendar days.
                tvDate?.text = date
                mStartTime = "$date-01-01 00:00:00"
                mEndTime = "$date-12-31 23:59:59"
                mCurrentVM.getStationStatistics(
                    lifecycleOwner,
                    mContext, stationId, 1, 3,
                    mStartTime, mEndTime
                )
            }

        }
        // 跳转到大图
        ClickUtil.applySingleDebouncing(ivChartFull) {
            // Sends the same station id, station type and date type that this page uses; the
            // result callback does nothing.
            val intent = Intent(mContext, StationFullScreenActivity::class.java)
            intent.putExtra("stationId", stationId)
            intent.putExtra("stationType", stationType)
            intent.putExtra("dateType", mDateType)
            startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {

                }
            })
        }

        // 说明问号点击
        ClickUtils.applySingleDebouncing(ivSelfUseQuestion) {
            // Joins three term-and-explanation pairs, separated by blank lines, into one notice;
            // the confirm callback does nothing.
            val message = (getString(R.string.电站详情_自发自用率) + " : " + getString(R.string.自发自用率_名词解释) + "\n\n"
                    + getString(R.string.电站详情_发电量) + " : " + getString(R.string.自发自用_发电量_名词解释) + "\n\n"
                    + getString(R.string.电站详情_自用电) + " : " + getString(R.string.自发自用_自用电_名词解释))
            AppDialog.showNoticeDialog(mContext, message, object : ScrollMessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {

                }
            })
        }

        ClickUtil.applySingleDebouncing(ivSelfUseQuestionBottom) {
            // Same layout of three pairs, for the lower self-use help icon.
            val message = (getString(R.string.电站详情_用电自给率) + " : " + getString(R.string.用电自给率_名词解释) + "\n\n"
                    + getString(R.string.电站详情_用电量) + " : " + getString(R.string.自发自用_用电量_名词解释) + "\n\n"
                    + getString(R.string.电站详情_自供给) + " : " + getString(R.string.自发自用_自供给_名词解释))
            AppDialog.showNoticeDialog(mContext, message, object : ScrollMessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {

                }
            })
        }
        
        // Shows the power-curve explanation; this icon is made visible only for the day type.
        ClickUtils.applySingleDebouncing(ivPowerQuestion) {
            // 功率曲线说明问号
            val message = getString(R.string.功率曲线_名词解释)
            AppDialog.showNoticeDialog(mContext, message, object : ScrollMessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {

                }
            })
        }
    }

    /**
     * The first request is sent before the observer is registered here.
     */
    override fun initData() {
        // 日为0，其他为1
        val dateType = if (mDateType == 0) 0 else 1
        // Uses the bounds initView prepared; for total they are empty strings.
        mCurrentVM.getStationStatistics(
            this, mContext, stationId, dateType, mDateType,
            mStartTime, mEndTime
        )
        initObserver()
    }

    /**
     * Repeats the initData request with whatever bounds are currently shown, using lifecycleOwner
     * instead of this.
     */
    fun reloadData() {
        val dateType = if (mDateType == 0) 0 else 1
        mCurrentVM.getStationStatistics(
            lifecycleOwner, mContext, stationId, dateType, mDateType,
            mStartTime, mEndTime
        )
    }

    @SuppressLint("SetTextI18n")
    private fun initObserver() {
        // All responses from StationVm arrive as action strings; any unlisted string is ignored.
        mCurrentVM?.action?.observe(this, DataObserver { action ->
            when (action.action) {
                // 开启等待框
                "startWaiting" -> showDialog()
                // 关闭等待框
                "stopWaiting" -> hideDialog()
                "ACTION_GET_STATION_STATISTICS_SUCCESS" -> {
                    // The safe cast drops a msg of any other type without updating anything.
                    val bean = action.msg as? StationDetailBean
                    bean?.also {
                        // 先看知不知道PV数据
                        if (knowPv) {
                            // 处理数据
                            val items = mCurrentVM.dealWithOverViewData(mContext, it.stationData, hadPv)
                            // Replaces the overview items in place before pushing them to the
                            // host.
                            overList.clear()
                            overList.addAll(items)
                            updatePowerAndIncome()
                            // The self-use section is shown only when hadPv is set and the station
                            // type is 2 or 5; in every other case it is hidden.
                            if (hadPv && (stationType == 2 || stationType == 5)) {
                                Log.i("TAG-TAG", "√√√有自发自用!!")
                                clSelfUse?.visibility = View.VISIBLE
                            } else {
                                Log.i("TAG-TAG", "XXX没有有自发自用!!")
                                clSelfUse?.visibility = View.GONE
                            }
                        } else {
                            // 检测PV数据
                            lifecycleScope.launch {
                                // Builds the same items inside a coroutine and marks
                                // hasOverViewData, but clSelfUse visibility is not touched here.
                                val items = mCurrentVM.dealWithOverViewData(mContext, bean.stationData, hadPv)
                                overList.clear()
                                overList.addAll(items)
                                hasOverViewData = true
                                updatePowerAndIncome()
                            }
                        }
                    }
                    
                }
                "ACTION_GET_STATION_MORE_DATA_SUCCESS" -> {
                    // Hard cast: a msg of another class throws ClassCastException here.
                    val data = action.msg as ArrayList<StationMoreInfoBean>
                    infoAdapter.setNewInstance(data)
                }
                "ACTION_GET_STATION_CHART_DATA_SUCCESS" -> {
                    // Hard cast. A null chartValue falls to the run block below, which still
                    // updates the unit and the legend.
                    val bean = action.msg as StationChartDataBean
                    bean.chartValue?.also {
                        // An empty list hides the chart and returns from the observer, so the unit
                        // text and legend keep their previous state.
                        if (it.size <= 0) {
                            ivChartEmpty?.visibility = View.VISIBLE
                            llChartContent?.visibility = View.GONE
                            llChartLegend?.visibility = View.GONE
                            if (lineType) {
                                lineChart.visibility = View.GONE
                            } else {
                                barChart.visibility = View.GONE
                            }
                            return@DataObserver
                        }
                        ivChartEmpty?.visibility = View.GONE
                        llChartContent?.visibility = View.VISIBLE
                        llChartLegend?.visibility = View.VISIBLE
                        if (lineType) {
                            lineChart.visibility = View.VISIBLE
                        } else {
                            barChart.visibility = View.VISIBLE
                        }
                        // Every point gets the chart-type label as its note.
                        for (i in it) {
                            i.setNote(if (lineType) {
                                getString(R.string.发电功率)
                            } else {
                                getString(R.string.电站详情_发电量)
                            })
                        }
                        // Centres up to seven points. For 3 points: 4 missing gives 2 blanks
                        // before and 2 after; for 2 points: 2 before and 3 after. With more than
                        // 7, both counts are 0 or negative, and repeat adds nothing.
                        if (mDateType == 4) {
                            // 按年份来填充，补齐到7个
                            val itemCount = 7 - it.size
                            val beforeCount = itemCount / 2
                            val afterCount = itemCount - beforeCount
                            repeat(beforeCount) { num ->
                                val item = ChartDataBean()
                                item.setTime("")
                                item.setValue("")
                                it.add(0, item)
                            }
                            repeat(afterCount) { num ->
                                val item = ChartDataBean()
                                item.setTime("")
                                item.setValue("")
                                it.add(item)
                            }
                        }
                        // 更新图表信息
                        mCurrentChartData.clear()
                        // Keeps the drawn points, including blank padding.
                        mCurrentChartData.addAll(it)
                        if (lineType) { // 图表折线
                            ChartHelper.setLineData(mContext, lineChart, it, "", true)
                        } else {
                            // Month and year bar charts get the shown label plus a dash as the
                            // prefix argument; every other type gets an empty prefix.
                            if (mDateType == 2) {
                                // 月的配置
                                ChartHelper.setBarData(mContext, barChart, it, "${tvDate?.text}-", true)
                            } else if (mDateType == 3) {
                                // 年的配置
                                ChartHelper.setBarData(mContext, barChart, it, "${tvDate?.text}-", true)
                            } else {
                                ChartHelper.setBarData(mContext, barChart, it, "", true, true)
                            }
                        }
                    } ?: run {
                        // A null point list clears the chart the same way an empty one does, but
                        // execution goes on to the unit and legend below.
                        if (lineType) {
                            lineChart.visibility = View.GONE
                        } else {
                            barChart.visibility = View.GONE
                        }
                        ivChartEmpty?.visibility = View.VISIBLE
                        llChartContent?.visibility = View.GONE
                        llChartLegend?.visibility = View.GONE
                    }
                    // A missing unit falls back to kW.
                    bean.listUnit?.also { unit ->
                        tvChartUnit?.text = "${getString(R.string.图表_单位)} : $unit"
                    } ?: run {
                        tvChartUnit?.text = "${getString(R.string.图表_单位)} : kW"
                    }
                    // A single series always gets the one default legend entry.
                    loadChartFooter(arrayListOf())
                }
                "ACTION_GET_STATION_PIE_DATA_SUCCESS" -> {
                    // Expects at least six strings, in the order given below; a shorter list
                    // throws on the first missing index.
                    val data = action.msg as ArrayList<String>
                    // 0:自发电用量 1:发电量 2:用电量 3:自发用电率 4:用电自给率 5:自供给
                    tvSelfUse?.text = data[0]
                    tvGeneration?.text = data[1]
                    tvUse?.text = data[2]
                    tvSelfUseRate?.text = data[3]
                    tvUseVol?.text = data[4]
                    tvSelfGenerationVol?.text = data[5]
                    
                }
                "ACTION_GET_STATION_CHART_MULT_DATA_SUCCESS" -> {
                    val bean = action.msg as? ArrayList<StationChartDataBean>
                    // Only the first series is checked for content; a non-empty first series is
                    // enough to show the chart.
                    if (bean != null && bean.size > 0 && bean[0].chartValue?.isNotEmpty() == true) {
                        ivChartEmpty?.visibility = View.GONE
                        llChartContent?.visibility = View.VISIBLE
                        llChartLegend?.visibility = View.VISIBLE
                        if (lineType) {
                            lineChart.visibility = View.VISIBLE
                        } else {
                            barChart.visibility = View.VISIBLE
                        }
                        // Pads every series to seven points with the same split as the
                        // single-series case. A series without a point list is skipped here; only
                        // the first series was checked for content above.
                        if (mDateType == 4) {
                            // 按年份来填充，补齐到7个
                            bean.forEach {
                                // Shadows the lambda's `it` with the point list; skips series
                                // whose list is null.
                                val it = it.chartValue ?: return@forEach
                                val itemCount = 7 - it.size
                                val beforeCount = itemCount / 2
                                val afterCount = itemCount - beforeCount
                                repeat(beforeCount) { num ->
                                    val item = ChartDataBean()
                                    item.setTime("")
                                    item.setValue("")
                                    it.add(0, item)
                                }
                                repeat(afterCount) { num ->
                                    val item = ChartDataBean()
                                    item.setTime("")
                                    item.setValue("")
                                    it.add(item)
                                }
                            }
                            
                        }
                        // 更新图表信息，这里需要进行多线图的配置
                        mCurrentChartListData.clear()
                        // Each point's note is its series name, or empty when the name is null.
                        bean.forEach {
                            // 曲线图每一个需要设置notetext
                            it.chartValue?.forEach { cValue ->
                                cValue.setNote(it.name?:"")
                            }
                            // Series stay in response order, so list index matches colour index
                            // and legend order.
                            mCurrentChartListData.add(it.chartValue ?: arrayListOf())
                        }
                        
                        if (lineType) { // 图表折线
                            // Multi-series charts all use ChartHelper.colorList.
                            ChartHelper.setMultLineData(mContext, lineChart, mCurrentChartListData, ChartHelper.colorList)
                        } else {
                            // 绘制条形统计图表
                            when (mDateType) {
                                1 -> {
                                    // Week and any other types use an empty prefix; month and year
                                    // use the label plus a dash.
                                    ChartHelper.setMultBarChart(barChart, mCurrentChartListData, ChartHelper.colorList, "", true, true)
                                }
                                2 -> {
                                    ChartHelper.setMultBarChart(barChart, mCurrentChartListData, ChartHelper.colorList, "${tvDate?.text}-", true, true)
                                }
                                3 -> {
                                    ChartHelper.setMultBarChart(barChart, mCurrentChartListData, ChartHelper.colorList, "${tvDate?.text}-", true, true)
                                }
                                else -> {
                                    ChartHelper.setMultBarChart(barChart, mCurrentChartListData, ChartHelper.colorList, "", true, true)
                                }
                            }
                        }
                        // The unit label comes only from the first series.
                        val resBean = bean[0]
                        resBean.listUnit?.also { unit ->
                            tvChartUnit?.text = "${getString(R.string.图表_单位)} : $unit"
                        } ?: run {
                            tvChartUnit?.text = "${getString(R.string.图表_单位)} : kW"
                        }
                        // 更新图例
                        val footList = arrayListOf<String>()
                        // Legend names are taken in the same order as the series drawn.
                        bean.forEach {
                            footList.add(it.name?:"")
                        }
                        loadChartFooter(footList)
                    } else {
                        // A null list, an empty list, or a first series with no points hides the
                        // chart, but leaves the unit and legend untouched.
                        ivChartEmpty?.visibility = View.VISIBLE
                        llChartContent?.visibility = View.GONE
                        llChartLegend?.visibility = View.GONE
                        if (lineType) {
                            lineChart.visibility = View.GONE
                        } else {
                            barChart.visibility = View.GONE
                        }
                    }
                }
                "ACTION_GET_STATION_CHART_DATA_FAIL" -> {
                    // A failure hides the chart and shows the empty image, while the unit and
                    // legend keep whatever they last had.
                    ivChartEmpty?.visibility = View.VISIBLE
                    llChartContent?.visibility = View.GONE
                    llChartLegend?.visibility = View.GONE
                    if (lineType) {
                        lineChart.visibility = View.GONE
                    } else {
                        barChart.visibility = View.GONE
                    }
                }

                else -> {}
            }
        })
    }

    // 更新数据
    fun updatePowerAndIncome() {
        // 判断是否来自详情
        val activity = attachActivity
        // Pushes the refreshed overview list to whichever host holds this fragment. With any other
        // host, nothing is updated; in the detail, only the page shown (at its date type) does.
        if (activity is StationDetailActivity && activity.viewPager?.currentItem == mDateType) {
            activity.updatePowerAndIncome(overList)
        }
        // 判断是否来自首页
        if (activity is HomeActivity) {
            // Checks only the fragments of the activity's own supportFragmentManager, so nested
            // child fragments are not reached.
            activity.supportFragmentManager.fragments.forEach {
                if (it is SingleStationHomeFragment) {
                    // 更新数据
                    it.updatePowerAndIncome(overList)
                }
            }
            
        }
    }

    fun scrollToTop() {
        svMore?.scrollTo(0, 0)
    }
    
    // 是否知道自发自用数据
    fun setKnowPv(knowPv: Boolean) {
        this.knowPv = knowPv
    }

    /**
     * Read only when the next statistics response is handled; existing items are not rebuilt.
     */
    fun setHadPv(hadPv: Boolean) {
        this.hadPv = hadPv
    }
    
    // 获取WEEK的周日周一时间

    private fun getWeekFirstDay(isSunDay: Boolean): String {
        // Locale.FRANCE gives a Monday-first week, so setting DAY_OF_WEEK to 1 moves to the Sunday
        // that ends the week containing mWeekDate. For a Wednesday, that is four days later;
        // adding 6 gives the following Saturday. A Sunday stays where it is.
        val calendar = Calendar.getInstance(Locale.FRANCE)
        
        calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(mWeekDate)
        calendar[Calendar.DAY_OF_WEEK] = 1
        return if (isSunDay) {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
        } else {
            calendar.add(Calendar.DATE, 6)
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
        }
    }

    /**
     * Same as the overload above, but for a given "yyyy-MM-dd" date instead of mWeekDate; initView
     * uses it before mWeekDate is set.
     */
    private fun getWeekFirstDay(date: String, isSunDay: Boolean): String {
        val calendar = Calendar.getInstance(Locale.FRANCE)

        calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date)
        calendar[Calendar.DAY_OF_WEEK] = 1
        return if (isSunDay) {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
        } else {
            calendar.add(Calendar.DATE, 6)
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)
        }
    }

    /**
     * Highlights a view, rather than a rect, with the next-and-complete layout; the listener is
     * expected to wire the buttons, since tapping elsewhere is not set to dismiss the page.
     */
    private fun showNextPage(
        label: String,
        highView: View,
        options: HighlightOptions,
        listener: OnLayoutInflatedListener
    ) {
        NewbieGuide.with(this)
            .setLabel(label)
            .alwaysShow(true)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(
                        highView,
                        HighLight.Shape.ROUND_RECTANGLE,
                        32,
                        12,
                        options
                    )
                    .setLayoutRes(R.layout.view_guide_next_and_complete)
                    .setOnLayoutInflatedListener(listener)
                    .setEverywhereCancelable(false)
            )
            .build()
            .show()
    }
    
    // 开始引导
    internal fun showRectGuide(
        label: String,
        highLightRectF: RectF,
        options: HighlightOptions,
        listener: OnLayoutInflatedListener,
        skOnTop: Boolean = false
    ) {
        // 显示
        val layoutId = if (skOnTop) {
            // skOnTop picks the layout variant with the skip button on top; startGuide always
            // passes true.
            R.layout.view_guide_next_and_complete_sk_on_top
        } else {
            R.layout.view_guide_next_and_complete
        }
        // The page is built with setEverywhereCancelable(false), so the listener's buttons or code
        // must remove the guide.
        NewbieGuide.with(this)
            .alwaysShow(true)
            .setLabel("x")
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(
                        highLightRectF,
                        HighLight.Shape.ROUND_RECTANGLE,
                        32,
                        options
                    )
                    .setLayoutRes(
                        layoutId
                    )
                    .setOnLayoutInflatedListener(listener)
                    .setEverywhereCancelable(false)
            )
            .build()
            .show()
    }
    
    fun setListener(dateTypeListener: DateTypeListener?) {
        this.dateTypeListener = dateTypeListener
    }

}
