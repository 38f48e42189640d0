/*
 * Configures MPAndroidChart views and fills them from ChartDataBean lists, PerData, IV data or
 * ready-made entries. A chart is first set up by a load method, which runs initAxes; line and bar
 * charts also get a single-series marker there. The matching set method then refills it as often
 * as needed: it builds the data sets, picks colours from colorList, sets the x formatter and y
 * range, clears any highlight and redraws. Set methods replace the axis formatter, and some
 * replace the marker, on every call. lineDataForTemp is one field shared by every chart, since
 * this is a single object.
 */
package com.zallavia.main.ui.station.chart

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.zallavia.main.ui.home.alarm.PerData
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosisbranchdetail.bean.LineBean
import com.zallavia.main.ui.station.bean.ChartDataBean
import kotlin.jvm.internal.Ref

/**
 * Sets up and fills the app's line, bar, combined and pie charts. Point i of a series sits at
 * x = i + 1 (the axis formatters read element x - 1); a point's ChartDataBean rides on its entry
 * for the markers.
 */
object ChartHelper {

    /** Series colours (colour resource ids); index i matches gradientColorList and roundColorList. */
    val colorList: ArrayList<Int> = ChartColorList()
    /**
     * Drawable ids for line fills, chosen by the index of the line's colour in colorList.
     */
    val gradientColorList: ArrayList<Int> = ChartGradientColorList()
    /**
     * Only roundColorList[0] is read here, as the colour of the single-series marker.
     */
    val roundColorList: ArrayList<Int> = ChartRoundColorList()

    /** The series whose times label the x axis of the line chart filled last. */
    var lineDataForTemp = ArrayList<ChartDataBean>()

    /**
     * Shared first step of every load method. It hides the description and legend, turns zooming
     * off and disables the right axis, so loadLineChartTwoY and loadCombinedChart must re-enable
     * that axis after calling this. Granularity 1 keeps x labels on whole values, where the set
     * methods place their points (x = 1, 2, ...).
     */
    private fun initAxes(context: Context, chart: BarLineChartBase<*>) {
        val grey = ContextCompat.getColor(context, R.color.kh_neutral_color_black_909cbe)
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        chart.setScaleEnabled(false)
        chart.setDrawGridBackground(false)
        chart.setNoDataText(context.getString(R.string.暂无数据))
        chart.setNoDataTextColor(grey)
        chart.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            textColor = grey
            granularity = 1f
            axisLineColor = grey
        }
        chart.axisLeft.apply {
            textColor = grey
            gridColor = ContextCompat.getColor(context, R.color.chart_grid_line)
            // Dashed horizontal grid lines with dashes and gaps of 10 and no phase offset.
            enableGridDashedLine(10f, 10f, 0f)
            setDrawAxisLine(false)
        }
        chart.axisRight.isEnabled = false
    }

    /**
     * The chart is handed to the marker so the library can keep the marker inside the chart's
     * bounds. setLineData and setBarData later find this marker by its type to set the x prefix.
     */
    private fun attachMarker(context: Context, chart: BarLineChartBase<*>, label: String, unit: String) {
        val marker = ChartMarkerView(context, label, roundColorList[0], unit)
        marker.chartView = chart
        chart.marker = marker
    }

    /**
     * The unit given here stays for every later fill, since setLineData only changes the marker's
     * prefix.
     */
    fun loadLineChart(context: Context, chart: LineChart, label: String = "", unit: String = "kW") {
        initAxes(context, chart)
        attachMarker(context, chart, label, unit)
    }

    fun loadBarChart(context: Context, chart: BarChart, label: String = "", unit: String = "kWh") {
        initAxes(context, chart)
        // Fitting widens the x range by half a bar at each end, so the first and last bars are not
        // cut off.
        chart.setFitBars(true)
        attachMarker(context, chart, label, unit)
    }

    /** Current on the left axis, power on the right one, against voltage on x. */
    fun loadLineChartTwoY(context: Context, chart: LineChart, label: String) {
        // The marker gets no unit, because the two axes carry different quantities.
        loadLineChart(context, chart, label, "")
        chart.axisRight.isEnabled = true
        chart.axisRight.textColor = chart.axisLeft.textColor
        chart.axisRight.setDrawGridLines(false)
        // Granularity 0 removes the whole-number step set by initAxes, since x holds voltages here
        // rather than 1-based indices.
        chart.xAxis.granularity = 0f
    }

    /** The caller sets its own marker; the y axis shows percentages. */
    fun loadLineChartDispersion(context: Context, chart: LineChart, label: String) {
        initAxes(context, chart)
        // Labels come from NumberUtil.parseDoubleScale at scale 2 with a percent sign appended;
        // the axis range is left to the set method.
        chart.axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?) =
                NumberUtil.parseDoubleScale(value.toString(), 2) + "%"
        }
        // This replaces the no-data text that initAxes set, so it must run after initAxes.
        chart.setNoDataText(label)
    }

    fun loadCombinedChart(context: Context, chart: CombinedChart) {
        initAxes(context, chart)
        // The right axis carries the line from setCombinedChartData. It is re-enabled after
        // initAxes turned it off, with the left axis's text colour and no grid lines of its own.
        chart.axisRight.isEnabled = true
        chart.axisRight.textColor = chart.axisLeft.textColor
        chart.axisRight.setDrawGridLines(false)
        chart.setFitBars(true)
    }

    /**
     * Used for every ChartDataBean value on line and bar charts; the rules for turning text into a
     * float are NumberUtil's.
     */
    private fun valueOf(bean: ChartDataBean) = NumberUtil.parseFloat(bean.value)

    /** y from 0 (or the lowest negative value) when fixed; 0..100 for percentages. */
    private fun applyYRange(axis: YAxis, min: Float, max: Float, isFixedYAxis: Boolean, isPercent: Boolean = false) {
        // The percentage path returns before the formatter line, so the axis keeps whatever
        // formatter it already had.
        if (isPercent) {
            axis.axisMinimum = 0f
            axis.axisMaximum = 100f
            return
        }
        // Reset first: the same axis is refilled on every call, and a maximum of 100 or 1 left by
        // an earlier fill would otherwise stay.
        axis.resetAxisMaximum()
        if (isFixedYAxis) axis.axisMinimum = kotlin.math.min(0f, min) else axis.resetAxisMinimum()
        if (max <= 0f && min >= 0f) axis.axisMaximum = 1f
        axis.valueFormatter = LineDataUnitFormatter(Ref.FloatRef().apply { element = kotlin.math.max(max, -min) })
    }

    /**
     * Builds one smoothed line with no circles or value labels; entry i sits at x = i + 1 and
     * carries its bean for the marker. color and fill are resource ids resolved through the
     * context. When fill is given, that drawable is painted under the line.
     */
    private fun lineSet(context: Context, list: List<ChartDataBean>, label: String, color: Int, fill: Int?): LineDataSet {
        val entries = list.mapIndexed { i, bean -> Entry(i + 1f, valueOf(bean), bean) }
        return LineDataSet(entries, label).apply {
            this.color = ContextCompat.getColor(context, color)
            lineWidth = 1.5f
            setDrawCircles(false)
            setDrawValues(false)
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            highLightColor = this.color
            setDrawHorizontalHighlightIndicator(false)
            if (fill != null) {
                setDrawFilled(true)
                fillDrawable = ContextCompat.getDrawable(context, fill)
            }
        }
    }

    /**
     * One line; [label] goes before each point's time in the marker. [isPercent] pins the y axis
     * to 0..100.
     */
    fun setLineData(
        context: Context, chart: LineChart, list: ArrayList<ChartDataBean>, label: String,
        isFixedYAxis: Boolean = false, isPercent: Boolean = false
    ) {
        // Stored in the shared field, replacing any series another chart put there.
        lineDataForTemp = list
        // A bean colour of 0 means unset, so colorList[0] is used; an empty list falls back the
        // same way.
        val color = list.firstOrNull()?.color?.takeIf { it != 0 } ?: colorList[0]
        // A colour found at colorList[2] takes gradientColorList[2]. A colour not in colorList
        // gives -1 from indexOf, which coerceAtLeast turns into the first gradient.
        val set = lineSet(context, list, label, color, gradientColorList[colorList.indexOf(color).coerceAtLeast(0)])
        chart.xAxis.valueFormatter = LineDataTimeFormatter()
        applyYRange(chart.axisLeft, set.yMin, set.yMax, isFixedYAxis, isPercent)
        (chart.marker as? ChartMarkerView)?.setXPrefix(label)
        // The prefix step just above is skipped when the marker is not a ChartMarkerView, as after
        // setMultLineData has replaced it.
        chart.data = LineData(arrayListOf<ILineDataSet>(set))
        // Clears any highlight from the previous data, so no marker is left drawn over the new
        // points.
        chart.highlightValues(null)
        chart.invalidate()
    }

    /** IV curve: current (left axis) and power (right axis) over voltage. */
    fun setLineData(context: Context, chart: LineChart, data: LineBean, label: String, showMarker: Boolean) {
        // A missing voltage list gives no points. A missing or shorter current or power list gives
        // y = 0 for the remaining points: v [10, 20, 30] with i [1.5] yields current points (10,
        // 1.5), (20, 0) and (30, 0).
        val v = data.v_data ?: emptyList()
        fun series(values: List<Double>?, color: Int, dep: YAxis.AxisDependency): LineDataSet {
            // Each point's x is the voltage itself, and its bean's time is label plus voltage for
            // the marker. The points are then sorted by x, because the library's entry lookups
            // expect ascending x.
            val entries = v.indices.map { i ->
                val y = values?.getOrNull(i)?.toFloat() ?: 0f
                Entry(v[i].toFloat(), y, ChartDataBean().apply { time = "$label${v[i]}"; value = y.toString(); this.color = color })
            }.sortedBy { it.x }
            return LineDataSet(entries, "").apply {
                this.color = ContextCompat.getColor(context, color)
                axisDependency = dep
                setDrawCircles(false)
                setDrawValues(false)
            }
        }
        val current = series(data.i_data, colorList[1], YAxis.AxisDependency.LEFT)
        val power = series(data.p_data, colorList[0], YAxis.AxisDependency.RIGHT)
        // This only turns marker drawing on or off; the marker itself is whatever the load method
        // attached.
        chart.setDrawMarkers(showMarker)
        // Drops the index-based formatter an earlier fill may have set, so the axis labels show
        // the raw voltages.
        chart.xAxis.valueFormatter = null
        chart.data = LineData(arrayListOf<ILineDataSet>(current, power))
        chart.invalidate()
    }

    /** Several lines sharing the x axis of the first; the marker lists every series. */
    fun setMultLineData(
        context: Context, chart: LineChart, list: ArrayList<ArrayList<ChartDataBean>>,
        colors: ArrayList<Int> = colorList, unit: String = "", isFixedYAxis: Boolean = false
    ) {
        // Only the first series is stored for the x labels; an empty list stores an empty series.
        lineDataForTemp = list.firstOrNull() ?: ArrayList()
        val sets = ArrayList<ILineDataSet>()
        // Colours cycle, so with four colours the fifth series reuses colors[0]. Each series is
        // named by its first bean's note and gets no fill.
        list.forEachIndexed { i, series -> sets.add(lineSet(context, series, series.firstOrNull()?.note ?: "", colors[i % colors.size], null)) }
        chart.xAxis.valueFormatter = MultLineDataAxisFormatter()
        // The y range spans all series. With no series, both bounds fall back to 0, and
        // applyYRange then pins the maximum to 1.
        val min = sets.minOfOrNull { it.yMin } ?: 0f
        val max = sets.maxOfOrNull { it.yMax } ?: 0f
        applyYRange(chart.axisLeft, min, max, isFixedYAxis)
        // A new multi-series marker replaces the old one on every fill, so it always holds the
        // current lists.
        chart.marker = multMarker(context, chart, list, unit)
        chart.data = LineData(sets)
        chart.highlightValues(null)
        chart.invalidate()
    }

    /**
     * Serves line and bar charts alike. [a, b, c] becomes [a, a, b, c], so x = 1 reads a, and an
     * empty series stays empty.
     */
    private fun multMarker(context: Context, chart: BarLineChartBase<*>, list: ArrayList<ArrayList<ChartDataBean>>, unit: String): ChartMarkerWithMultDataView {
        val marker = ChartMarkerWithMultDataView(context, "", unit)
        // The marker reads series[x]; points sit at x = index + 1, so each series is shifted by one.
        marker.setData(ArrayList(list.map { s -> ArrayList(s.take(1) + s) }))
        marker.chartView = chart
        return marker
    }

    /**
     * One bar per bean at x = i + 1, labelled by the first bean's note. With isRoundBar the bars
     * get a gradient from the full colour to the same colour at alpha 0x99 instead of a flat fill.
     */
    private fun barSet(context: Context, list: List<ChartDataBean>, color: Int, isRoundBar: Boolean): BarDataSet {
        val entries = list.mapIndexed { i, bean -> BarEntry(i + 1f, valueOf(bean), bean) }
        return BarDataSet(entries, list.firstOrNull()?.note ?: "").apply {
            val c = ContextCompat.getColor(context, color)
            if (isRoundBar) setGradientColor(c, Color.argb(0x99, Color.red(c), Color.green(c), Color.blue(c))) else this.color = c
            setDrawValues(false)
            highLightAlpha = 60
        }
    }

    /** One bar series; [label] (e.g. "2024-05-") goes before each point's time in the marker. */
    fun setBarData(
        context: Context, chart: BarChart, list: ArrayList<ChartDataBean>, label: String,
        isFixedYAxis: Boolean = false, isRoundBar: Boolean = false
    ) {
        // Same colour fallback as in setLineData. Unlike setLineData, this leaves lineDataForTemp
        // untouched.
        val color = list.firstOrNull()?.color?.takeIf { it != 0 } ?: colorList[0]
        val set = barSet(context, list, color, isRoundBar)
        chart.xAxis.valueFormatter = BarDataAxisFormatter(Ref.ObjectRef<ArrayList<ChartDataBean>>().apply { element = list })
        // Allows at most eight x labels. With force false the library spaces them, so 31 daily
        // bars show about eight labels.
        chart.xAxis.setLabelCount(kotlin.math.min(list.size, 8), false)
        applyYRange(chart.axisLeft, set.yMin, set.yMax, isFixedYAxis)
        (chart.marker as? ChartMarkerView)?.setXPrefix(label)
        // Bar width is measured in x units, so 0.5 fills half of each one-unit slot.
        chart.data = BarData(arrayListOf<IBarDataSet>(set)).apply { barWidth = 0.5f }
        chart.highlightValues(null)
        chart.invalidate()
    }

    /**
     * Grouped bars, one group per time; the marker lists every series in [unit]. A legend shows when
     * [legendVisible]; [isSimilarChart] draws the series overlapping instead of side by side.
     */
    fun setMultBarChart(
        chart: BarChart, list: ArrayList<ArrayList<ChartDataBean>>, colors: ArrayList<Int> = colorList,
        label: String = "", isFixedYAxis: Boolean = false, isRoundBar: Boolean = false, unit: String = "",
        legendVisible: Boolean = false, isSimilarChart: Boolean = false
    ) {
        val context = chart.context
        val sets = ArrayList<IBarDataSet>()
        // Colours cycle as in setMultLineData; the x labels come from the first series only.
        list.forEachIndexed { i, series -> sets.add(barSet(context, series, colors[i % colors.size], isRoundBar)) }
        val times = Ref.ObjectRef<ArrayList<ChartDataBean>>().apply { element = list.firstOrNull() ?: ArrayList() }
        chart.xAxis.valueFormatter = MultBarChartAxisFormatter(times)
        val min = sets.minOfOrNull { it.yMin } ?: 0f
        val max = sets.maxOfOrNull { it.yMax } ?: 0f
        applyYRange(chart.axisLeft, min, max, isFixedYAxis)
        chart.legend.isEnabled = legendVisible
        val data = BarData(sets)
        // Bars are grouped only when there are several series and isSimilarChart is off. Otherwise
        // every series keeps x = i + 1 at width 0.5, and the series overlap.
        if (sets.size > 1 && !isSimilarChart) {
            val barSpace = 0.02f
            val groupSpace = 0.3f
            // Each group must be one x unit wide: (barWidth + barSpace) * n + groupSpace = 1, so
            // three series give barWidth = 0.7 / 3 - 0.02, about 0.213. Starting at 0.5 centres
            // group i on i + 1, the x its points had before groupBars moved them.
            data.barWidth = (1f - groupSpace) / sets.size - barSpace
            data.groupBars(0.5f, groupSpace, barSpace)
        } else {
            data.barWidth = 0.5f
        }
        // The marker is built from the bean lists through multMarker's shift, so x = i + 1 finds
        // point i of each series.
        val marker = multMarker(context, chart, list, unit)
        chart.marker = marker
        chart.data = data
        chart.highlightValues(null)
        chart.invalidate()
    }

    /** Bars (grouped when several) on the left axis, a line on the right one, labelled by [xList]. */
    fun setCombinedChartData(
        context: Context, chart: CombinedChart, xList: ArrayList<String>,
        barLists: ArrayList<ArrayList<BarEntry>>, lineEntities: ArrayList<Entry>, showValues: Boolean
    ) {
        val bars = ArrayList<IBarDataSet>()
        // Bar entries arrive ready-made, so their x values are the caller's; colours cycle through
        // colorList.
        barLists.forEachIndexed { i, entries ->
            bars.add(BarDataSet(entries, "").apply {
                color = ContextCompat.getColor(context, colorList[i % colorList.size])
                setDrawValues(showValues)
            })
        }
        val barData = BarData(bars)
        if (bars.size > 1) {
            val barSpace = 0.02f
            val groupSpace = 0.3f
            barData.barWidth = (1f - groupSpace) / bars.size - barSpace
            // The width rule is the same as in setMultBarChart, but grouping starts at -0.5, which
            // centres group i on x = i, the index of its label in xList.
            barData.groupBars(-0.5f, groupSpace, barSpace)
        } else {
            barData.barWidth = 0.5f
        }
        // The line uses colorList[3] and the right axis, with a circle at each point; its x values
        // are taken as given.
        val line = LineDataSet(lineEntities, "").apply {
            color = ContextCompat.getColor(context, colorList[3])
            axisDependency = YAxis.AxisDependency.RIGHT
            setDrawCircles(true)
            setCircleColor(color)
            setDrawValues(showValues)
        }
        chart.xAxis.valueFormatter = CombinedChartAxisFormatter(xList)
        // The range from -0.5 to size - 0.5 leaves half a unit on each side of labels 0 to size -
        // 1; with four labels it runs from -0.5 to 3.5.
        chart.xAxis.axisMinimum = -0.5f
        chart.xAxis.axisMaximum = xList.size - 0.5f
        // Both y axes start at 0, whatever the data.
        chart.axisLeft.axisMinimum = 0f
        chart.axisRight.axisMinimum = 0f
        // CombinedData holds one BarData and one LineData, and each setData call fills its own
        // slot.
        chart.data = CombinedData().apply {
            setData(barData)
            setData(LineData(arrayListOf<ILineDataSet>(line)))
        }
        chart.invalidate()
    }

    /** A ring chart drawn by [MyPieChartRenderer], without labels or legend. */
    fun setPieChart(context: Context, pieChart: PieChart?) {
        // A null chart is ignored. The hole covers 70 percent of the radius and is transparent,
        // which leaves a ring. The renderer is swapped last, built from the chart's own animator
        // and viewport handler.
        pieChart ?: return
        pieChart.description.isEnabled = false
        pieChart.legend.isEnabled = false
        pieChart.setUsePercentValues(false)
        pieChart.setDrawEntryLabels(false)
        pieChart.isDrawHoleEnabled = true
        pieChart.holeRadius = 70f
        pieChart.transparentCircleRadius = 0f
        pieChart.setHoleColor(Color.TRANSPARENT)
        pieChart.isRotationEnabled = false
        pieChart.setNoDataText(context.getString(R.string.暂无数据))
        pieChart.renderer = MyPieChartRenderer(pieChart, pieChart.animator, pieChart.viewPortHandler)
    }

    /** One slice per item (its val, colour and beanData); all zero shows an empty grey ring. */
    fun setPieChartData(context: Context, pieChart: PieChart, list: List<PerData?>) {
        // Null items are dropped. Each entry carries par, or an empty label, and beanData. Its
        // colour is passed on as a colour value, not resolved as a resource id the way the other
        // charts' colours are.
        val items = list.filterNotNull()
        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        items.forEach {
            entries.add(PieEntry(it.`val`, it.par ?: "", it.beanData))
            colors.add(it.color)
        }
        // all() is also true for an empty list, so no items, all zeros or only negative values
        // each give one grey slice of value 1 that fills the ring.
        if (items.all { it.`val` <= 0f }) {
            entries.clear()
            colors.clear()
            entries.add(PieEntry(1f, ""))
            colors.add(ContextCompat.getColor(context, R.color.chart_grid_line))
        }
        val set = PieDataSet(entries, "").apply {
            this.colors = colors
            setDrawValues(false)
            // A single slice gets no gap, so a full ring shows no seam; a selectionShift of 3
            // moves a tapped slice out slightly.
            sliceSpace = if (entries.size > 1) 1f else 0f
            selectionShift = 3f
        }
        pieChart.data = PieData(set)
        pieChart.highlightValues(null)
        pieChart.invalidate()
    }
}
