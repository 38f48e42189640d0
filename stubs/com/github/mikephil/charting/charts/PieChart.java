// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas:
// a pie or ring chart: hole, centre text, rotation (turned by dragging when enabled), taps
// select slices (stubs/, not the real library).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues;
    private boolean mDrawHole = true;
    private int mHoleColor = Color.WHITE;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private float mCenterTextSize = 12f;
    private int mCenterTextColor = Color.BLACK;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mDrawEntryLabels = true;
    private float mEntryLabelTextSize = 13f;
    private int mEntryLabelColor = Color.WHITE;
    private float mRadius;
    private final MPPointF mCenter = new MPPointF();
    private final GestureDetector mGestures;
    private float mLastTouchAngle = Float.NaN;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * Empty here, whereas the library's pie chart works out each slice's angle and cumulative
     * angle at this step. This stub instead recomputes the slice angles from the entries on every
     * getIndexForAngle and getMarkerPosition call.
     */
    @Override
    protected void calcMinMax() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        mGestures.onTouchEvent(event);
        // Dragging turns the chart only while the finger moves, and rotation stops at ACTION_UP.
        // The library, by default, keeps a flung chart spinning and slows it down.
        if (mRotationEnabled) {
            float angle = angleAt(event.getX(), event.getY());
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !Float.isNaN(mLastTouchAngle)) {
                mRotationAngle = (mRotationAngle + angle - mLastTouchAngle + 360f) % 360f;
                invalidate();
            }
            mLastTouchAngle = event.getActionMasked() == MotionEvent.ACTION_UP ? Float.NaN : angle;
        }
        return true;
    }

    private float angleAt(float x, float y) {
        return (float) ((Math.toDegrees(Math.atan2(y - mCenter.y, x - mCenter.x)) + 360.0) % 360.0);
    }

    private void prepare() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        float legend = legendHeight();
        boolean legendTop = mLegend.getVerticalAlignment() == com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.TOP;
        mViewPortHandler.restrainViewPort(dp(mExtraLeftOffset), dp(mExtraTopOffset) + (legendTop ? legend : 0f),
                dp(mExtraRightOffset), dp(mExtraBottomOffset) + (legendTop ? 0f : legend));
        float shift = 0f;
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        if (set != null) shift = dp(set.getSelectionShift());
        mCenter.x = mViewPortHandler.getContentRect().centerX();
        mCenter.y = mViewPortHandler.getContentRect().centerY();
        mRadius = Math.max(0f, Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight()) / 2f - shift);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawNoData(canvas)) return;
        prepare();
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null) return;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            if (e.getLabel() == null || e.getLabel().isEmpty()) continue;
            labels.add(e.getLabel());
            colors.add(set.getColor(i));
        }
    }

    /** The slice index at the angle (degrees, clockwise from 3 o'clock), or -1. */
    public int getIndexForAngle(float angle) {
        IPieDataSet set = mData == null ? null : mData.getDataSet();
        float total = mData == null ? 0f : mData.getYValueSum();
        if (set == null || total <= 0f) return -1;
        float a = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            start += set.getEntryForIndex(i).getY() / total * 360f;
            if (a < start) return i;
        }
        return -1;
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        float distance = (float) Math.hypot(x - mCenter.x, y - mCenter.y);
        float hole = mDrawHole ? mRadius * mHoleRadiusPercent / 100f : 0f;
        if (distance > mRadius || distance < hole) return null;
        int index = getIndexForAngle(angleAt(x, y));
        if (index < 0) return null;
        return new Highlight(index, mData.getDataSet().getEntryForIndex(index).getY(), 0);
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight high) {
        IPieDataSet set = mData.getDataSet();
        float total = mData.getYValueSum();
        int index = (int) high.getX();
        if (set == null || total <= 0f || index < 0 || index >= set.getEntryCount()) return null;
        float start = mRotationAngle;
        for (int i = 0; i < index; i++) start += set.getEntryForIndex(i).getY() / total * 360f;
        double mid = Math.toRadians(start + set.getEntryForIndex(index).getY() / total * 180f);
        // With a hole this matches the library: the marker sits halfway between the hole edge and
        // the rim, so radius 100 and hole 50 give 75. Without a hole the stub uses 0.7 of the
        // radius, where the library pulls in by 36% to 0.64.
        float r = mDrawHole ? mRadius * (1f + mHoleRadiusPercent / 100f) / 2f : mRadius * 0.7f;
        return new MPPointF(mCenter.x + (float) (r * Math.cos(mid)), mCenter.y + (float) (r * Math.sin(mid)));
    }

    /** Whether the slice at index is selected. */
    public boolean needsHighlight(int index) {
        if (!valuesToHighlight()) return false;
        for (Highlight h : mIndicesToHighlight) if ((int) h.getX() == index) return true;
        return false;
    }

    public MPPointF getCenterCircleBox() {
        return new MPPointF(mCenter.x, mCenter.y);
    }

    public float getRadius() {
        return mRadius;
    }

    public boolean isUsePercentValuesEnabled() {
        return mUsePercentValues;
    }

    /** Values are drawn as percent of the total. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public int getHoleColor() {
        return mHoleColor;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    /** Percent of the radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public boolean isDrawCenterTextEnabled() {
        return mDrawCenterText;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public float getCenterTextSize() {
        return mCenterTextSize;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    public int getCenterTextColor() {
        return mCenterTextColor;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    /** Where the first slice starts, degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = (angle % 360f + 360f) % 360f;
    }

    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return mDrawEntryLabels;
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public float getEntryLabelTextSize() {
        return mEntryLabelTextSize;
    }

    /** In dp. */
    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    public int getEntryLabelColor() {
        return mEntryLabelColor;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }
}
