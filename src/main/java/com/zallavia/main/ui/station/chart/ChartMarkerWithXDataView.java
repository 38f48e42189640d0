/*
 * Customises a chart marker that shows the highlighted entry's Y value with a unit, the entry's
 * attached data object and a note beside a round indicator. The constructor inflates the marker
 * layout, finds its views and fixes the indicator drawable and the initial note text. Each
 * highlight then calls refreshContent, which rewrites the texts before handing off to the base
 * marker. Setters change the unit and note, and take effect on the next refresh.
 */
package com.zallavia.main.ui.station.chart;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.hjq.demo.R;

public class ChartMarkerWithXDataView extends MarkerView {

    private TextView tvXContent;
    private TextView tvContent;
    private View vRound;
    private TextView tvNote;
    private FrameLayout rl_mark;
    private String unit;
    private String xUnit = "";
    private String note = "";
    private boolean custom = false;
    private boolean showX = false;

    /**
     * Uses "kW" as the unit for the Y value.
     */
    public ChartMarkerWithXDataView(Context context, String roundNote, int roundDrawable) {
        this(context, roundNote,roundDrawable,"kW");
    }

    /**
     * The layout must contain every id looked up here, because the views are kept in fields and
     * used on each refresh.
     */
    public ChartMarkerWithXDataView(Context context, String roundNote, int roundDrawable ,String value) {
        super(context, R.layout.custom_marker_dispersionrate_view);
        unit = value;
        tvXContent = findViewById(R.id.tvXContent);
        tvContent = findViewById(R.id.tvContent);
        vRound = findViewById(R.id.v_mark_view);
        tvNote = findViewById(R.id.tv_mark_note);
        rl_mark = findViewById(R.id.rl_mark);
        Drawable background = ResourcesCompat.getDrawable(context.getResources(), roundDrawable, null);
        vRound.setBackground(background);
        tvNote.setText(roundNote);
    }

    public void setShowX(boolean isShow) {
        showX = isShow;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Prints the float Y value, a space and the unit; for example, 12.5 with "kW" shows "12.5
        // kW".
        tvContent.setText(e.getY() + " " + unit);
        // Shows the entry's data object as text; string concatenation turns a null object into
        // "null".
        tvXContent.setText(e.getData() + "");
        // A non-empty note replaces the constructor's roundNote; an empty or null note keeps the
        // text already shown.
        if (!TextUtils.isEmpty(note)) {
            tvNote.setText(note);
        }
        // Runs after the texts are set, so the base marker sizes itself around the new content.
        super.refreshContent(e, highlight);
    }

    public void setUnit(String value){
        unit = value;
    }

    public void setxUnit(String unit) {
        xUnit = unit;
    }

    /**
     * Takes effect only at the next refreshContent call.
     */
    public void setNoteText(String text) {
        note = text;
    }

    public void setCustom(boolean v) {
        custom = v;
    }
}
