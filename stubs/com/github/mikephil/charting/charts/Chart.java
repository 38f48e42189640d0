// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas:
// the base of every chart: data, renderer, highlights and taps, marker, legend, description,
// "no data" text and animation (stubs/, not the real library).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected IMarker mMarker;
    protected boolean mDrawMarkers = true;
    protected DataRenderer mRenderer;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator = new ChartAnimator(a -> postInvalidate());
    protected Highlight[] mIndicesToHighlight;
    protected OnChartValueSelectedListener mSelectionListener;
    protected boolean mTouchEnabled = true;
    protected boolean mHighLightPerTapEnabled = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected float mExtraLeftOffset, mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset;
    private String mNoDataText = "No chart data available.";
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(dp(12));
    }

    protected static float dp(float dp) {
        return Utils.convertDpToPixel(dp);
    }

    // ---- data ----

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        if (data != null) data.notifyDataChanged();
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Recomputes ranges after the data changed; call invalidate to redraw. */
    public void notifyDataSetChanged() {
        if (mData != null) calcMinMax();
        invalidate();
    }

    protected abstract void calcMinMax();

    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    /** Empties the data's sets but keeps them. */
    public void clearValues() {
        if (mData != null) mData.clearValues();
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public void setRenderer(DataRenderer renderer) {
        if (renderer != null) mRenderer = renderer;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    // ---- highlights ----

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Highlights without telling the listener; null clears. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    public void highlightValue(float x, int dataSetIndex) {
        highlightValue(x, dataSetIndex, false);
    }

    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            highlightValue(null, callListener);
        } else {
            highlightValue(new Highlight(x, dataSetIndex), callListener);
        }
    }

    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null || mData == null ? null : mData.getEntryForHighlight(high);
        mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        if (callListener && mSelectionListener != null) {
            if (e == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, high);
        }
        invalidate();
    }

    /** The highlight for a tap at the pixel point, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where the marker of a highlight is drawn, in pixels. */
    protected abstract MPPointF getMarkerPosition(Highlight high);

    /** A tap selects the value under it, or clears the selection when it hits the selected one. */
    protected void performTap(float x, float y) {
        if (!mHighLightPerTapEnabled || mData == null) return;
        Highlight h = getHighlightByTouchPoint(x, y);
        if (h == null || (valuesToHighlight() && h.equalTo(mIndicesToHighlight[0]))) {
            highlightValue(null, true);
        } else {
            highlightValue(h, true);
        }
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighLightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public float getDragDecelerationFrictionCoef() {
        return mDragDecelerationFrictionCoef;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    // ---- looks ----

    public IMarker getMarker() {
        return mMarker;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public boolean isDrawMarkersEnabled() {
        return mDrawMarkers;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
    }

    public void animateX(int durationMillis) {
        mAnimator.animateX(durationMillis, Easing.Linear);
    }

    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        mAnimator.animateX(durationMillis, easing);
    }

    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis, Easing.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        mAnimator.animateY(durationMillis, easing);
    }

    // ---- drawing ----

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size is passed on here, zero included, and nothing is recomputed afterwards. The
        // library passes only sizes between 1 and 9999 to the view port handler, and then calls
        // notifyDataSetChanged.
        mViewPortHandler.setChartDimens(w, h);
    }

    /** Draws the "no data" text; true when there was nothing else to draw. */
    protected boolean drawNoData(Canvas canvas) {
        if (mData != null) return false;
        if (mNoDataText != null && !mNoDataText.isEmpty()) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
        }
        return true;
    }

    protected void drawMarkers(Canvas canvas) {
        // This stub draws a marker for every highlight whose entry and position resolve. The
        // library also skips entries that the X animation phase has not reached yet, and positions
        // outside the view port's bounds.
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight() || mData == null) return;
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) continue;
            MPPointF pos = getMarkerPosition(h);
            if (pos == null) continue;
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, pos.x, pos.y);
        }
    }

    protected void drawDescription(Canvas canvas) {
        String text = mDescription.getText();
        if (!mDescription.isEnabled() || text == null || text.isEmpty()) return;
        mDescPaint.setTextSize(dp(mDescription.getTextSize()));
        mDescPaint.setColor(mDescription.getTextColor());
        mDescPaint.setTextAlign(mDescription.getTextAlign());
        MPPointF pos = mDescription.getPosition();
        // With no position set, this stub anchors the text inward from the view's bottom-right
        // corner by the extra right and bottom offsets. The library measures from the view port
        // handler's right and bottom content offsets instead.
        float x = pos != null ? pos.x : getWidth() - dp(mExtraRightOffset) - dp(mDescription.getXOffset());
        float y = pos != null ? pos.y : getHeight() - dp(mExtraBottomOffset) - dp(mDescription.getYOffset());
        canvas.drawText(text, x, y, mDescPaint);
    }

    /** The legend's labels and colours; by default one per labelled data set. */
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        if (mData == null) return;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            // This stub gives each set with a non-empty label a single entry in its first colour.
            // The library lists a set that has several colours once per colour, with its label
            // only on the last one, and keeps sets without a label.
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }

    private float legendLineHeight() {
        mLegendLabelPaint.setTextSize(dp(mLegend.getTextSize()));
        return Math.max(mLegendLabelPaint.getFontSpacing(), dp(mLegend.getFormSize())) + dp(mLegend.getYEntrySpace());
    }

    /** Height the legend needs beside the content, 0 when drawn inside or off. */
    protected float legendHeight() {
        if (!mLegend.isEnabled() || mLegend.isDrawInsideEnabled()) return 0f;
        List<String> labels = new ArrayList<>();
        collectLegend(labels, new ArrayList<>());
        if (labels.isEmpty()) return 0f;
        int lines = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL ? labels.size() : 1;
        return lines * legendLineHeight() + dp(mLegend.getYOffset());
    }

    protected void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) return;
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        if (labels.isEmpty()) return;
        mLegendLabelPaint.setTextSize(dp(mLegend.getTextSize()));
        mLegendLabelPaint.setColor(mLegend.getTextColor());
        float form = mLegend.getForm() == Legend.LegendForm.NONE ? 0f : dp(mLegend.getFormSize());
        float formGap = form > 0 ? dp(mLegend.getFormToTextSpace()) : 0f;
        float lineHeight = legendLineHeight();
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float[] widths = new float[labels.size()];
        float total = 0f;
        float widest = 0f;
        for (int i = 0; i < widths.length; i++) {
            widths[i] = form + formGap + mLegendLabelPaint.measureText(labels.get(i));
            total += widths[i] + (i > 0 ? dp(mLegend.getXEntrySpace()) : 0f);
            widest = Math.max(widest, widths[i]);
        }
        float left = mLegend.isDrawInsideEnabled() ? mViewPortHandler.contentLeft() : 0f;
        float right = mLegend.isDrawInsideEnabled() ? mViewPortHandler.contentRight() : getWidth();
        float top = mLegend.isDrawInsideEnabled() ? mViewPortHandler.contentTop() : 0f;
        float bottom = mLegend.isDrawInsideEnabled() ? mViewPortHandler.contentBottom() : getHeight();
        float blockWidth = vertical ? widest : total;
        float blockHeight = (vertical ? labels.size() : 1) * lineHeight;
        float x0;
        switch (mLegend.getHorizontalAlignment()) {
            case RIGHT: x0 = right - dp(mLegend.getXOffset()) - blockWidth; break;
            case CENTER: x0 = (left + right - blockWidth) / 2f; break;
            default: x0 = left + dp(mLegend.getXOffset()); break;
        }
        float y0;
        switch (mLegend.getVerticalAlignment()) {
            case TOP: y0 = top + dp(mLegend.getYOffset()); break;
            case CENTER: y0 = (top + bottom - blockHeight) / 2f; break;
            default: y0 = bottom - dp(mLegend.getYOffset()) - blockHeight; break;
        }
        float x = x0;
        float y = y0;
        for (int i = 0; i < widths.length; i++) {
            float mid = y + lineHeight / 2f;
            mLegendFormPaint.setColor(colors.get(i));
            mLegendFormPaint.setStyle(Paint.Style.FILL);
            switch (mLegend.getForm()) {
                case NONE:
                case EMPTY:
                    break;
                case CIRCLE:
                    canvas.drawCircle(x + form / 2f, mid, form / 2f, mLegendFormPaint);
                    break;
                case LINE:
                    mLegendFormPaint.setStrokeWidth(dp(mLegend.getFormLineWidth()));
                    canvas.drawLine(x, mid, x + form, mid, mLegendFormPaint);
                    break;
                default:
                    canvas.drawRect(x, mid - form / 2f, x + form, mid + form / 2f, mLegendFormPaint);
                    break;
            }
            canvas.drawText(labels.get(i), x + form + formGap, mid - (mLegendLabelPaint.ascent() + mLegendLabelPaint.descent()) / 2f, mLegendLabelPaint);
            if (vertical) {
                y += lineHeight;
            } else {
                x += widths[i] + dp(mLegend.getXEntrySpace());
            }
        }
    }
}
