/*
 * Shows a chart marker popup that, for each highlighted point, prints the point's y value
 * formatted by NumberUtil with scale 2 plus a unit suffix, the point's attached data as the x
 * label, and an optional note. The constructor inflates the layout once and caches its child
 * views. After that the chart calls refreshContent on every highlight, and setxUnit and
 * setNoteText change what the next refresh shows.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.dispersionrateanalysisresult.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.res.ResourcesCompat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.hjq.base.util.NumberUtil;
import com.hjq.demo.R;

public class ChartMarkerWithXYDataView extends MarkerView {
    private TextView tvXContent;
    private TextView tvContent;
    private View vRound;
    //柱子上方的标签文本
    private TextView tvNote;
    private FrameLayout rl_mark;
    private String unit;
    /**
     * Both start empty, so by default the value line ends in a bare trailing space and the note
     * shown is the one the constructor wrote.
     */
    private String xUnit = "";
    private String note = "";
    private boolean custom = false;
    private boolean showX = false;

    public ChartMarkerWithXYDataView(Context context, String note, @DrawableRes int roundImageResource,String unit) {
        super(context, R.layout.custom_marker_dispersionrate_view);
        this.unit = unit;
        tvXContent = findViewById(R.id.tvXContent);
        tvContent = findViewById(R.id.tvContent);
        vRound = findViewById(R.id.v_mark_view);
        tvNote = findViewById(R.id.tv_mark_note);
        rl_mark=findViewById(R.id.rl_mark);
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), roundImageResource, null);
        vRound.setBackground(drawable);
        // The note argument goes only into the view, not into the note field, so it stays visible
        // until setNoteText supplies non-empty text.
        tvNote.setText(note);

    }
    public ChartMarkerWithXYDataView(Context context, String note, @DrawableRes int roundImageResource) {
        this(context,note,roundImageResource,"kW");
    }

    public void setShowX(boolean showX) {
        this.showX = showX;
    }

    // runs every time the MarkerView is redrawn, can be used to update the content
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The float y is turned into a string before being formatted to scale 2, and the suffix is
        // xUnit.
        tvContent.setText(NumberUtil.INSTANCE.parseDoubleScale(e.getY()+"",2, false)+" "+xUnit);
        // String concatenation turns null entry data into the literal text null.
        tvXContent.setText(e.getData()+"");
        if (!TextUtils.isEmpty(note)) {
            tvNote.setText(note);
        }
        super.refreshContent(e, highlight);
    }


    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setxUnit(String xUnit) {
        this.xUnit = xUnit;
    }

    public void setNoteText(String note) {
        this.note = note;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

}
