/*
 * Provides the popup marker for MPAndroidChart charts, showing the highlighted entry's x label and
 * a value text built from whatever payload the entry carries. The chart calls refreshContent for
 * each highlight. It sets the date text from the x-axis formatter passed in at construction, fills
 * the value text according to the shape of the payload, and finally lets the base class re-measure
 * the view. getOffset then places the marker relative to the touched point.
 */
package calremex.zallavia.com.module_main.view.chartView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calremex.zallavia.com.module_main.R;
import calremex.zallavia.com.module_main.model.entity.PerData;
import calremex.zallavia.com.module_main.model.entity.chart.ChartBeanData;

public class ChartMarkerView extends MarkerView {

    DecimalFormat df = new DecimalFormat(".00");
    private TextView tvDate;
    private TextView tvValue;

    private IAxisValueFormatter xAxisValueFormatter;

    public ChartMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter) {
        super(context, R.layout.view_markview);
        this.xAxisValueFormatter = xAxisValueFormatter;
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvValue = (TextView) findViewById(R.id.tv_value);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @SuppressLint("SetTextI18n")
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The formatter is called with a null axis, so it must not rely on that argument. Branches
        // below may overwrite this text.
        tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));
        if (e.getData() != null) {
            // Map payloads keep their data under chart_data, with chart_title, chart_unit and
            // chart_pre as optional extras. The type of chart_data picks the branch. If it matches
            // none, the value text keeps its previous content.
            if (e.getData() instanceof HashMap) {
                Map<String, Object> map = (Map<String, Object>) e.getData();
                // BeanData
                if (map.get("chart_data") instanceof ChartBeanData) {
                    String t = (String) map.get("chart_title");
                    ChartBeanData o = (ChartBeanData) map.get("chart_data");
                    String u = (String) map.get("chart_unit");
                    // Title PV, value 3.2 and unit kW give "PV: 3.2 kW". A blank title drops the
                    // prefix.
                    String pre = StringUtils.isTrimEmpty(t) ? "" : (t + ": ");
                    tvValue.setText(pre + o.getValue() + " " + u);
                }
                // PerData
                else if (map.get("chart_data") instanceof PerData) {
                    PerData pd = (PerData) map.get("chart_data");
                    String u = (String) map.get("chart_unit");
                    String pre = (String) map.get("chart_pre");
                    tvValue.setText(pd.getVal() + " " + u);
                    String d = xAxisValueFormatter.getFormattedValue(e.getX(), null);
                    // With a chart_pre the date is rebuilt unless the label already holds a time:
                    // pre A and label 7 give A-07, while 10:30 stays as it is. A label that is
                    // neither a time nor an integer makes parseInt throw.
                    if (!StringUtils.isTrimEmpty(pre)) {
                        if (d.contains(":")) {
                            tvDate.setText(d);
                        } else {
                            tvDate.setText(pre + "-" + String.format("%02d", Integer.parseInt(d)));
                        }
                    }
                }
                // List<Map<key, BeanData>>
                else if (map.get("chart_data") instanceof List) {
                    List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("chart_data");
                    String u = (String) map.get("chart_unit");
                    // A missing unit becomes empty so that lines don't end in "null".
                    u = StringUtils.isEmpty(u) ? "" : u;
                    if (list != null && list.size() > 0) {
                        Map<String, Object> mm = list.get(0);
                        ChartBeanData data = (ChartBeanData) mm.get("chart_data");
                        // Each entry is shown as title:value followed by the unit, with no spaces,
                        // one per line. A missing ChartBeanData shows "-", so entries A=3 and
                        // B=none with unit kWh give "A:3kWh" and "B:-kWh". An empty list leaves
                        // the value text unchanged.
                        Object val = data != null ? (Object) data.getValue() : "-";
                        StringBuffer sb = new StringBuffer(mm.get("chart_title") + ":" + val + u);
                        for (int i = 1; i < list.size(); i++) {
                            ChartBeanData data1 = (ChartBeanData) list.get(i).get("chart_data");
                            Object val1 = data1 != null ? (Object) data1.getValue() : "-";
                            sb.append("\n" + list.get(i).get("chart_title") + ":" + val1 + u);
                        }
                        tvValue.setText(sb.toString());
                    }
                }
            } else if (e.getData() instanceof PerData) {
                PerData pd = (PerData) e.getData();
                // A bare PerData shows only its value, with no unit and no title.
                tvValue.setText("" + pd.getVal());
            }

        }
        // Called last so that the base MarkerView measures and lays out the marker after its texts
        // have changed size.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the marker left by half its width and up by its full height so it sits centred
        // above the point. The width uses integer division, so a width of 101 gives -50.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
