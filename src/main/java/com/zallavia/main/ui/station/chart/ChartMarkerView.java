/*
 * Fills the marker with the highlighted point's value and x text each time the chart calls
 * refreshContent. A ChartDataBean in the entry's data supplies both the value and the time. Other
 * entries use their y, plus either their data (when custom) or their x followed by xUnit. The
 * setters only store fields that the next refreshContent reads, so they take effect at the
 * following highlight.
 */
package com.zallavia.main.ui.station.chart;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.hjq.demo.R;
import com.zallavia.main.ui.station.bean.ChartDataBean;

/**
 * Marker for one series: a colour dot with the series note, the value with its unit and, for
 * points carrying a ChartDataBean (or when showX is set), the x text below.
 */
public class ChartMarkerView extends MarkerView {

    private final TextView tvXContent;
    private final TextView tvContent;
    private final TextView tvNote;
    private String unit;
    private String xUnit = "";
    private String xPrefix = "";
    private String note = "";
    private boolean custom = false;
    private boolean showX = false;

    /**
     * Uses kW as the unit; setUnit can change it later.
     */
    public ChartMarkerView(Context context, String roundNote, int roundDrawable) {
        this(context, roundNote, roundDrawable, "kW");
    }

    public ChartMarkerView(Context context, String roundNote, int roundDrawable, String value) {
        super(context, R.layout.custom_marker_view);
        unit = value;
        tvXContent = findViewById(R.id.tvXContent);
        tvContent = findViewById(R.id.tvContent);
        tvNote = findViewById(R.id.tv_mark_note);
        // The dot's drawable is loaded once here, and roundNote stays as the label until
        // setNoteText gives a non-empty note.
        findViewById(R.id.v_mark_view).setBackground(ResourcesCompat.getDrawable(context.getResources(), roundDrawable, null));
        tvNote.setText(roundNote);
    }

    public void setShowX(boolean isShow) {
        showX = isShow;
    }

    /** Text put before each point's time, e.g. "2024-05-" before a day of the month. */
    public void setXPrefix(String prefix) {
        xPrefix = prefix == null ? "" : prefix;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Object data = e.getData();
        String x;
        if (data instanceof ChartDataBean) {
            ChartDataBean bean = (ChartDataBean) data;
            tvContent.setText(bean.getValue() + " " + unit);
            // A null time leaves just the prefix, e.g. prefix "P" with time "12" gives "P12", and
            // with no time gives "P".
            x = xPrefix + (bean.getTime() == null ? "" : bean.getTime());
        } else {
            // E.g. y 12.5 with unit kW shows "12.5 kW", and a non-custom x of 3.0 with xUnit "h"
            // shows "3.0h".
            tvContent.setText(e.getY() + " " + unit);
            // custom markers show the entry's own data as x, the others the x value with xUnit
            x = custom && data != null ? data + "" : e.getX() + xUnit;
        }
        tvXContent.setText(x);
        // GONE takes the x line out of the measure done by the base call below, so the marker
        // shrinks to the remaining lines.
        tvXContent.setVisibility(showX || data instanceof ChartDataBean ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(note)) {
            tvNote.setText(note);
        }
        // The base call runs last so the marker is measured and laid out again around the new
        // text.
        super.refreshContent(e, highlight);
    }

    public void setUnit(String value) {
        unit = value;
    }

    public void setxUnit(String unit) {
        xUnit = unit;
    }

    public void setNoteText(String text) {
        note = text;
    }

    public void setCustom(boolean v) {
        custom = v;
    }
}
