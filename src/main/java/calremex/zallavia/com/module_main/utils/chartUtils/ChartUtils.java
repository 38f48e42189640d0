/*
 * Configures MPAndroidChart line, bar and pie charts with one shared look and loads app data into
 * them as data sets. Style methods set touch, legend, marker and axes, and data methods turn
 * PerData, ChartData or ChartBeanData lists into entries. Each entry carries a map holding the
 * source object and optional unit or prefix text for the ChartMarkerView. Short overloads fill in
 * defaults and pass down to the longest overload, which does the work. The two static formatters
 * are shared state: set them before calling a style overload that takes no formatter, because
 * those overloads read the fields at call time.
 */
package calremex.zallavia.com.module_main.utils.chartUtils;

import android.graphics.Color;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.PerData;
import calremex.zallavia.com.module_main.model.entity.chart.ChartBeanData;
import calremex.zallavia.com.module_main.model.entity.chart.ChartData;
import calremex.zallavia.com.module_main.model.entity.chart.ChartDataBean;
import calremex.zallavia.com.module_main.model.entity.chart.ChartLineColorData;
import calremex.zallavia.com.module_main.view.chartView.ChartMarkerView;

/**
 * 折线图的公共工具类
 */
public class ChartUtils {


    /**
     * Color type codes taken by the style and data methods; getColorId and setLineDataSetStyle
     * turn them into color resources, and any other value is handled as DefaultBlueColor.
     */
    public static final int DefaultBlueColor = 0;
    public static final int GreenColor = 1;
    public static final int OrangeColor = 2;
    /**
     * Default axis formatters shared by every chart in the process; they stay null until the
     * setters below are called, and a null formatter leaves the axis's current formatter in place.
     */
    private static IndexAxisValueFormatter xIndexAxisValueFormatter;
    private static IndexAxisValueFormatter yIndexAxisValueFormatter;

    /**
     * 初始化样式
     */
    public static void setLineChartStyle(LineChart mChart) {
        // Passes color type 0 (DefaultBlueColor), then 12 x labels, then the two static
        // formatters, so one call uses every default.
        setLineChartStyle(mChart, 0);
    }

    /**
     * 初始化样式
     */
    public static void setLineChartStyle(LineChart mChart, int color) {
        setLineChartStyle(mChart, color, 12);
    }

    public static void setLineChartStyle(LineChart mChart, int color, int size) {
        // Reads the static x formatter now, so a later call to setXIndexAxisValueFormatter does
        // not change a chart that is already styled.
        setLineChartStyle(mChart, color, xIndexAxisValueFormatter, size);
    }

    /**
     * 初始化样式
     */
    public static void setLineChartStyle(LineChart mChart, int colorType, IndexAxisValueFormatter formatter, int size) {
        setLineChartStyle(mChart, colorType, formatter, yIndexAxisValueFormatter, size);
    }

    /**
     * labelCount sets the x axis only; the left y axis always gets exactly 6 labels.
     */
    public static void setLineChartStyle(LineChart mChart, int color, IndexAxisValueFormatter formatter, IndexAxisValueFormatter yFormatter, int labelCount) {
        mChart.getDescription().setEnabled(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragDecelerationFrictionCoef(0.9f);
        mChart.setDragEnabled(true);
        mChart.setScaleXEnabled(true);
        mChart.setDrawGridBackground(false);
        // Highlighting does not follow a drag on line charts, unlike setBarChartStyle, which turns
        // it on.
        mChart.setHighlightPerDragEnabled(false);

        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);

        // Shown when the chart has no data, for example right after clearData.
        mChart.setNoDataText(Fastgo.getContext().getString(R.string.暂无数据));

        mChart.setNoDataTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.text_black));
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        //设置MarkerView
        ChartMarkerView chartMarkerView = new ChartMarkerView(Fastgo.getContext(), formatter);
        chartMarkerView.setChartView(mChart);
        mChart.setMarker(chartMarkerView);

        mChart.invalidate();


        // Axis setup comes last, after the marker and invalidate, so the axis settings apply from
        // the next layout and draw.
        setupBarLineChartXAxis(mChart, color, formatter, labelCount);
        setupBarLineChartLeftYAxis(mChart, color, yFormatter, 6);
    }


    private static void setupBarLineChart(BarLineChartBase chart, int colorId, IndexAxisValueFormatter formatter, int beat) {
        setupBarLineChartXAxis(chart, colorId, formatter, beat);

    }


    private static void setupBarLineChartXAxis(BarLineChartBase chart, int color, IndexAxisValueFormatter formatter, int beat) {
        // Entries from this class are placed at x = 0, 1, 2…, so granularity 1 keeps labels on
        // whole indices and an IndexAxisValueFormatter can map each index to a name.
        XAxis xAxis = chart.getXAxis();

        xAxis.setEnabled(true);
        xAxis.setTextColor(Color.parseColor("#333333"));
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.parseColor("#333333"));
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(beat);
        // A null formatter keeps the axis's default number labels instead of clearing them.
        if (formatter != null) {
            xAxis.setValueFormatter(formatter);
        }

    }

    private static void setupBarLineChartLeftYAxis(BarLineChartBase chart, int colorid, IndexAxisValueFormatter formatter, int beat) {

        // Only the left axis is shown; every data set here depends on the LEFT axis.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisLineColor(ContextCompat.getColor(Fastgo.getContext(), R.color.white00));

        leftAxis.setGridLineWidth(0.5f);
        // The left axis always starts at 0, so negative values are drawn below the visible range.
        leftAxis.setAxisMinimum(0f);

        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        // Passing true forces exactly beat labels spread evenly between the axis minimum and
        // maximum.
        leftAxis.setLabelCount(beat, true);
        leftAxis.setEnabled(true);


        if (formatter != null)
            leftAxis.setValueFormatter(formatter);
    }

    /**
     * Returns a color resource id, not a color value: OrangeColor maps to red_main, and
     * DefaultBlueColor or any unknown code gives text_theme.
     */
    public static int getColorId(int colorType) {
        switch (colorType) {
            case GreenColor:
                return R.color.green_main;
            case OrangeColor:
                return R.color.red_main;
            default:
                return R.color.text_theme;
        }
    }

    public static void setBarChartStyle(BarChart mChart) {
        // Passes color type 0, then the static x and y formatters.
        setBarChartStyle(mChart, 0);
    }


    public static void setBarChartStyle(BarChart mChart, int colorType) {
        setBarChartStyle(mChart, colorType, xIndexAxisValueFormatter);
    }

    public static void setBarChartStyle(BarChart mChart, int colorType, IndexAxisValueFormatter formatter) {
        setBarChartStyle(mChart, colorType, formatter, yIndexAxisValueFormatter);
    }


    public static void setBarChartStyle(BarChart mChart, int colorType, IndexAxisValueFormatter formatter, IndexAxisValueFormatter yFormatter) {
        mChart.getDescription().setEnabled(false);

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragDecelerationFrictionCoef(0.9f);
        mChart.setDragEnabled(true);
        // Unlike the line chart, which allows only x scaling, bar charts can scale on both axes.
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        mChart.setPinchZoom(false);
        // Makes the x range fit the outer edges of the first and last bar so half bars are not cut
        // off.
        mChart.setFitBars(true);
        mChart.setDoubleTapToZoomEnabled(false);

        mChart.setNoDataText(Fastgo.getContext().getString(R.string.暂无数据));

        mChart.setNoDataTextColor(ContextCompat.getColor(Fastgo.getContext(), R.color.text_black));
        Legend l = mChart.getLegend();
        l.setEnabled(false);
        ChartMarkerView mv = new ChartMarkerView(Fastgo.getContext(), formatter);
        // Set the marker to the chart
        mv.setChartView(mChart);
        mChart.setMarker(mv);
        mChart.invalidate();


        // Bar charts always ask for 8 x labels and 6 left-axis labels.
        setupBarLineChartXAxis(mChart, colorType, formatter, 8);
        setupBarLineChartLeftYAxis(mChart, colorType, yFormatter, 6);
    }


    /**
     * 设置线条的样式
     *
     * @param set 数据载体
     */
    public static void setLineDataSetStyle(LineDataSet set) {
        setLineDataSetStyle(set, 0);
    }

    /**
     * 设置线条的样式
     *
     * @param set 数据载体
     */
    public static void setLineDataSetStyle(LineDataSet set, int lineColor) {
        // Any code other than GreenColor or OrangeColor becomes DefaultBlueColor, which matches no
        // case below, so it keeps the green_main defaults; for example 5 becomes 0 and draws a
        // green_main line.
        if (lineColor != GreenColor && lineColor != OrangeColor) {
            lineColor = DefaultBlueColor;
        }
        int lineres = R.color.green_main;
        int circleres = R.color.green_main;
        int drawableLeft = R.color.green_main;
        int drawableRight = R.color.green_main;
        switch (lineColor) {
            case GreenColor:
                lineres = R.color.energy_data_dark_green;
                circleres = R.color.energy_data_dark_green;
                drawableLeft = R.color.green_main;
                drawableRight = R.color.green_main;
                break;
            case OrangeColor:
                lineres = R.color.energy_data_dark_orange;
                circleres = R.color.energy_data_dark_orange;
                drawableLeft = R.color.red_main;
                drawableRight = R.color.red_main;
                break;
        }
        set.setColor(ContextCompat.getColor(Fastgo.getContext(), lineres));
        set.setDrawFilled(false);
        // The fill drawable is built from a color resource on API 18 and later, and a plain fill
        // color is used below that; neither is drawn while filling stays off.
        if (Utils.getSDKInt() >= 18) {
            set.setFillDrawable(ContextCompat.getDrawable(Fastgo.getContext(), drawableLeft));
        } else {
            set.setFillColor(ContextCompat.getColor(Fastgo.getContext(), drawableRight));
        }
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setLineWidth(1f);
        set.setDrawValues(false);
        // Circles are not drawn, but their color and the highlight color share circleres so both
        // match the line.
        set.setDrawCircles(false);
        set.setCircleColor(ContextCompat.getColor(Fastgo.getContext(), circleres));
        set.setHighlightEnabled(true);

        set.setMode(LineDataSet.Mode.LINEAR);

        set.setHighLightColor(ContextCompat.getColor(Fastgo.getContext(), circleres));
    }

    /**
     * 设置柱状的样式
     */
    public static void setBarDataSetStyle(BarDataSet barDataSet) {
        // Turns the default color resource into a color value first, because the two-argument
        // overload expects a color value.
        setBarDataSetStyle(barDataSet, ContextCompat.getColor(Fastgo.getContext(), getColorId(DefaultBlueColor)));
    }

    public static void setBarDataSetStyle(BarDataSet barDataSet, int startColor) {
        // startColor is used as a color value, not a resource id, for both gradient ends and the
        // highlight; the short overload passes the theme text color.
        barDataSet.setGradientColor(startColor, startColor);
        barDataSet.setHighlightEnabled(true);
        barDataSet.setHighLightColor(startColor);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barDataSet.setDrawValues(false);
    }

    /**
     * 设置柱状的数据
     */
    public static void setBarChartData(BarChart mChart, List<PerData> values) {
        // Passes colorId 0, so the bars take the default theme color, with no unit and no prefix.
        setBarChartData(mChart, values, 0, "");
    }

    public static void setBarChartData(BarChart mChart, List<PerData> values, int colorId, String unit) {
        setBarChartData(mChart, values, colorId, unit, null);
    }

    public static void setBarChartData(BarChart mChart, List<PerData> values, int colorId, String unit, String pre) {
        setBarChartData(mChart, values, colorId, false, unit, pre);
    }


    public static void setBarChartData(BarChart mChart, List<PerData> values, int colorId, boolean isHighlight, String unit, String pre) {
        // Clears values and data before building new entries, so no earlier entries or highlights
        // remain.
        ChartUtils.clearData(mChart);
        List<BarEntry> bardatas = new ArrayList<BarEntry>();
        for (int i = 0; i < values.size(); i++) {
            // A new map is made per bar; the marker reads the PerData under chart_data, and unit
            // and prefix are added only when they are not blank.
            Map<String, Object> map = new HashMap<>();
            map.put("chart_data", values.get(i));
            if (!StringUtils.isTrimEmpty(unit))
                map.put("chart_unit", unit);
            if (!StringUtils.isTrimEmpty(pre))
                map.put("chart_pre", pre);
            // The x position is the list index, so bar i lines up with label i of an index
            // formatter.
            bardatas.add(new BarEntry(i, values.get(i).getVal(), map));
        }
        BarDataSet barDataSet;
        // An existing first data set is reused and refilled, so its current styling is kept;
        // otherwise a new set is styled here.
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {

            barDataSet = (BarDataSet) mChart.getData().getDataSetByIndex(0);
            barDataSet.setValues(bardatas);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            barDataSet = new BarDataSet(bardatas, "DataSet");
            // A nonzero colorId is used directly as a color value, while 0 means the default theme
            // color.
            ChartUtils.setBarDataSetStyle(barDataSet, colorId != 0 ? colorId : ContextCompat.getColor(Fastgo.getContext(), getColorId(DefaultBlueColor)));
            // Comes after setBarDataSetStyle, so gray replaces the highlight color that method set
            // from startColor.
            barDataSet.setHighLightColor(Fastgo.getContext().getResources().getColor(R.color.gray));
        }
        // create a data object with the datasets
        BarData data = new BarData(barDataSet);
        // Bar width is a fraction of one x unit, by bar count: 1–2 bars give 0.1, 3–4 give 0.3,
        // and 0 or 5 and more give 0.5; for example 3 bars come out 0.3 wide.
        if (bardatas.size() == 1 || bardatas.size() == 2) {
            data.setBarWidth(0.1f);
        } else if (bardatas.size() > 2 && bardatas.size() < 5) {
            data.setBarWidth(0.3f);
        } else
            data.setBarWidth(0.5f);
        // set data
        mChart.setData(data);
    }

    /**
     * 设置折线的数据
     */
    public static void setLineChartData(LineChart mChart, List<PerData> values, boolean isHighlight, String unit) {
        setLineChartData(mChart, values, isHighlight, 0, unit);
    }

    public static void setLineChartData(LineChart mChart, List<PerData> values, boolean isHighlight, int colorType, String unit) {
        // A null list returns before clearing, so the chart keeps what it showed; an empty list
        // clears it and leaves no entries.
        if (values == null) return;
        ChartUtils.clearData(mChart);
        ArrayList yVals1 = new ArrayList();
        for (int i = 0; i < values.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("chart_data", values.get(i));
            if (!StringUtils.isTrimEmpty(unit))
                map.put("chart_unit", unit);
            yVals1.add(new Entry(i, values.get(i).getVal(), map));
        }
        LineDataSet set1;
        if (mChart.getData() != null &&
                mChart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) mChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mChart.getData().notifyDataChanged();
            mChart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(yVals1, null);
            ChartUtils.setLineDataSetStyle(set1, colorType);
            // isHighlight only takes effect when a new data set is made; it turns both crosshair
            // lines of the highlight on or off.
            set1.setDrawVerticalHighlightIndicator(isHighlight);
            set1.setDrawHorizontalHighlightIndicator(isHighlight);
            //X轴上的点不带值
            set1.setDrawValues(false);
            // Set after setLineDataSetStyle, so width 2 replaces the 1 that method sets.
            set1.setLineWidth(2);
        }
        LineData data = new LineData(set1);
        data.setValueTextColor(Color.GRAY);
        data.setValueTextSize(9f);
        mChart.setData(data);
    }


    /**
     * 设置多折线的数据
     */
    public static void setLineChartDatas(LineChart lineChart, List<ChartData> chartDatas, boolean isHighlightPerDragEnabled, ChartLineColorData[] lineColorData, String unit) {
        // Same null rule as setLineChartData: a null list leaves the chart as it was.
        if (chartDatas == null) return;
        ChartUtils.clearData(lineChart);
        List<ILineDataSet> dataSets = new ArrayList<>();
        List<Integer> seenIndexes = new ArrayList<>();
        // Maps each x index, as a string, to one list shared by every series; each point at that
        // index adds its title and bean to it.
        Map<String, List<Map<String, Object>>> map = new HashMap<>();
        for (int i = 0; i < chartDatas.size(); i++) {
            ChartData chartData = chartDatas.get(i);
            // Series with no points are skipped but still use up their position i in
            // lineColorData, so the colors stay matched to chartDatas by position.
            if (chartData.getStatisticOutputList() == null || chartData.getStatisticOutputList().size() == 0)
                continue;
            List<Entry> yvals = new ArrayList<>();
            for (int j = 0; j < chartData.getStatisticOutputList().size(); j++) {
                List<Map<String, Object>> mapList = map.get(j + "");
                if (mapList == null) {
                    mapList = new ArrayList<>();
                    map.put(j + "", mapList);
                }
                // seenIndexes only records which x indexes occur, each once; it is not read further
                // in this method.
                if (!seenIndexes.contains(j)) seenIndexes.add(j);
                ChartBeanData beanData = chartData.getStatisticOutputList().get(j);
                Map<String, Object> pointInfo = new HashMap<>();
                pointInfo.put("chart_title", chartData.getName());
                pointInfo.put("chart_data", beanData);
                mapList.add(pointInfo);
                Map<String, Object> entryInfo = new HashMap<>();
                // The entry stores the shared list, not a copy, so once every series is added each
                // entry at x = j sees the points of all series there; with series A and B of 3
                // points, both entries at x = 0 hold the list [A0, B0].
                entryInfo.put("chart_data", mapList);
                if (!StringUtils.isTrimEmpty(unit))
                    entryInfo.put("chart_unit", unit);
                yvals.add(new Entry(j, beanData.getValue(), entryInfo));
            }
            LineDataSet set = new LineDataSet(yvals, chartData.getName());
            // lineColorData is read at index i for each series that is not skipped, so the array
            // must reach that far; a null element falls back to black in initLineDataSet.
            initLineDataSet(set, lineColorData[i], false);
            dataSets.add(set);
        }
        LineData data = new LineData(dataSets);
        lineChart.setData(data);
    }


    private static void initLineDataSet(LineDataSet lineDataSet, ChartLineColorData color, boolean isReference) {
        // Without a color pair, the line uses text_black and the fill drawable line_fill_0.
        if (color == null) color = new ChartLineColorData(R.color.text_black, R.drawable.line_fill_0);
        lineDataSet.setColor(Fastgo.getContext().getResources().getColor(color.getColorId()));
        // Resources are looked up from the color pair's ids; the fill drawable is set but not
        // drawn while filling stays off.
        lineDataSet.setFillDrawable(Fastgo.getContext().getResources().getDrawable(color.getDrawiD()));
        lineDataSet.setDrawFilled(false);//禁用填充
        lineDataSet.setDrawValues(false);//设置显示点上的值;
        lineDataSet.setLineWidth(2);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawCircles(false);//是否绘制圆点
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);//设置折线样式  CUBIC_BEZIER 曲线smooth
    }

    /**
     * 添加一条折线
     */
    public static void addLine(LineChart mChart, List<ChartBeanData> beanData, int color, String label) {
        // These entries carry no data map, so the marker has no chart_data for this line's points.
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < beanData.size(); i++) {
            ChartBeanData temp = beanData.get(i);
            int index = i;
            entries.add(new Entry(index, temp.getValue()));
        }
        LineDataSet lineDataSet = new LineDataSet(entries, label);
        // color here is a color value, not a resource id, and the line is drawn straight (LINEAR)
        // instead of smoothed.
        initLineDataSet(lineDataSet, color, LineDataSet.Mode.LINEAR);
        // The chart must already hold LineData, for example from setLineChartData or
        // setLineChartDatas; the new set is added after the sets already there.
        mChart.getLineData().addDataSet(lineDataSet);
        mChart.invalidate();
    }

    private static void initLineDataSet(LineDataSet lineDataSet, int color, LineDataSet.Mode mode) {
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(1f);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFormLineWidth(1f);
        lineDataSet.setFormSize(15.0f);
        // A null mode falls back to a smoothed cubic line.
        if (mode == null) {
            lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            lineDataSet.setMode(mode);
        }
    }


    /**
     * 清除数据重置折线
     */
    public static void clearData(LineChart mChart) {
        // Works when the chart has no data yet: values are cleared only when data exists, and then
        // clear() drops the data object and shows the no-data text.
        if (mChart.getData() != null) {
            mChart.getData().clearValues();
        }
        mChart.clear();
    }

    public static void clearData(BarChart mChart) {
        if (mChart.getData() != null) {
            mChart.getData().clearValues();
        }
        mChart.clear();
    }

    public static void clearData(PieChart mChart) {
        if (mChart.getData() != null) {
            mChart.getData().clearValues();
        }
        mChart.clear();
    }


    /**
     * 数据转化
     */
    public static List<PerData> translateData(List<ChartDataBean> beans) {
        List<PerData> values = new ArrayList<>();
        // Null or empty input gives a new empty list, never null, so callers can pass the result
        // on directly.
        if (beans == null || beans.size() < 1) return values;
        for (ChartDataBean tt : beans) {
            // Each bean's value is turned into a float by the common module helper, and each bean
            // gives one PerData in the same order.
            float value = calremex.zallavia.com.module_common.utils.Utils.toFloat(tt.getValue());
            values.add(new PerData(value));
        }
        return values;
    }


    /**
     * Changes the default for every chart styled after this call through an overload with no
     * formatter; charts styled earlier keep their formatter.
     */
    public static void setXIndexAxisValueFormatter(IndexAxisValueFormatter xIndexAxisValueFormatter) {
        ChartUtils.xIndexAxisValueFormatter = xIndexAxisValueFormatter;
    }

    public static void setYIndexAxisValueFormatter(IndexAxisValueFormatter yIndexAxisValueFormatter) {
        ChartUtils.yIndexAxisValueFormatter = yIndexAxisValueFormatter;
    }

    /********************************************饼图**************************************************************/

    public static void setPieChart(PieChart pieChart, List<PerData> perData, boolean isTag) {
        // Style is applied before the data is cleared and set, so the new data is drawn with the
        // final settings.
        setPieChartStyle(pieChart);
        clearData(pieChart);
        setPieChartData(pieChart, perData, isTag);

    }


    public static void setPieChartStyle(PieChart mChart) {
        /**
         * 这个是设置饼图使用半百分比
         */
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);

        mChart.setExtraOffsets(2f, 2f, 2f, 2f);

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        // A hole of 75 percent of the radius draws the chart as a thin ring.
        mChart.setHoleRadius(75f);
        mChart.setNoDataText(Fastgo.getContext().getString(R.string.暂无数据));

        mChart.setUsePercentValues(false);
        mChart.setDrawCenterText(false);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(false);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);

        l.setDrawInside(false);
        // The legend is turned off, so the alignment settings above have no visible effect until
        // it is turned back on.
        l.setEnabled(false);
        mChart.setDrawEntryLabels(false);
        mChart.setEntryLabelTextSize(12f);
    }


    public static void setHomePieChart(PieChart pieChart, List<PerData> perData, boolean isTag) {
        setHomePieChartStyle(pieChart);
        clearData(pieChart);
        setPieChartData(pieChart, perData, isTag);
    }

    public static void setHomePieChartStyle(PieChart mChart) {
        /**
         * 这个是设置饼图使用半百分比
         */
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);

        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(true);
        // A hole of 2 percent and no transparent circle draw an almost solid pie instead of a
        // ring.
        mChart.setHoleRadius(2f);
        mChart.setTransparentCircleRadius(0f);
        mChart.setNoDataText(Fastgo.getContext().getString(R.string.暂无数据));

        mChart.setUsePercentValues(false);
        mChart.setDrawCenterText(false);
        // A rotation of -90 degrees starts the first slice at the top instead of at the right.
        mChart.setRotationAngle(-90);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);
        Legend l = mChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setEnabled(false);
        mChart.setDrawEntryLabels(false);
        mChart.setEntryLabelTextSize(12f);
    }

    private static void setPieChartData(PieChart pieChart, List<PerData> perData, boolean isTag) {
        // Null or empty input becomes one gray slice of value 1 with an empty label, so an empty
        // chart shows a full gray circle.
        if (perData == null || perData.size() < 1) {
            perData = new ArrayList<>();
            perData.add(new PerData(1.0f, "", ContextCompat.getColor(Fastgo.getContext(), R.color.bg_gray)));
        }
        float s = 0;
        for (PerData pr : perData) {
            s = s + pr.getVal();
        }
        // When the values add up to 0 or less, the list is cleared and refilled with the gray
        // slice; this changes the caller's list, for example [0, 0] becomes a single gray slice of
        // 1.
        if (s <= 0) {
            perData.clear();
            perData.add(new PerData(1.0f, "", ContextCompat.getColor(Fastgo.getContext(), R.color.bg_gray)));
        }
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        List<Integer> colors = new ArrayList<Integer>();
        // Entries and colors are built in step, so slice i gets the color of PerData i.
        for (int i = 0; i < perData.size(); i++) {
            entries.add(new PieEntry(perData.get(i).getVal(), perData.get(i).getPar()));
            colors.add(perData.get(i).getColor());
        }


        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        // Values are hidden; the outside position and text size only take effect if values are
        // turned back on.
        data.setDrawValues(false);
        data.setValueTextSize(12f);
        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);
        pieChart.invalidate();
        // The 1400 ms slice animation runs only when isTag is true; otherwise the pie shows at
        // once.
        if (isTag) {
            pieChart.animateY(1400, Easing.EaseInOutQuad);
        }
    }


}
