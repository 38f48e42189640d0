// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas:
// a chart with an x axis and left/right y axes: ranges, offsets, grid, labels, limit lines,
// tap/drag highlighting, dragging and zooming (stubs/, not the real library).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IDataSet<? extends Entry>>>
        extends Chart<T> implements BarLineScatterCandleBubbleDataProvider {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected int mMaxVisibleCount = 100;
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    protected boolean mDrawGridBackground;
    protected float mVisibleXRangeMinimum;
    protected final Paint mGridBackgroundPaint = new Paint();
    protected final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestures;
    private final ScaleGestureDetector mScaleGestures;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridBackgroundPaint.setColor(0xFFF0F0F0);
        mLinePaint.setStyle(Paint.Style.STROKE);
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

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mDoubleTapToZoomEnabled && mData != null) {
                    mViewPortHandler.zoom(mScaleXEnabled ? 1.4f : 1f, mScaleYEnabled ? 1.4f : 1f, e.getX(), e.getY());
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScaleGestures.isInProgress() || mData == null) return false;
                if (mDragEnabled && !mViewPortHandler.isFullyZoomedOut()) {
                    mViewPortHandler.translate(-dx, -dy);
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                } else if (mHighlightPerDragEnabled) {
                    Highlight h = getHighlightByTouchPoint(e2.getX(), e2.getY());
                    if (h != null && !(valuesToHighlight() && h.equalTo(mIndicesToHighlight[0]))) highlightValue(h, true);
                }
                return true;
            }
        });
        mScaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float f = d.getScaleFactor();
                boolean horizontal = Math.abs(d.getCurrentSpanX()) >= Math.abs(d.getCurrentSpanY());
                float sx = mScaleXEnabled && (mPinchZoomEnabled || horizontal) ? f : 1f;
                float sy = mScaleYEnabled && (mPinchZoomEnabled || !horizontal) ? f : 1f;
                mViewPortHandler.zoom(sx, sy, d.getFocusX(), d.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        if (mScaleXEnabled || mScaleYEnabled) mScaleGestures.onTouchEvent(event);
        mGestures.onTouchEvent(event);
        return true;
    }

    // ---- ranges ----

    /** Extra x room on both sides of the data (half a bar for bar charts). */
    protected float getXSpace() {
        return 0f;
    }

    @Override
    protected void calcMinMax() {
        if (mData == null) return;
        boolean empty = mData.getEntryCount() == 0;
        float xMin = empty ? 0f : mData.getXMin() - getXSpace();
        float xMax = empty ? 1f : mData.getXMax() + getXSpace();
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(empty ? 0f : mData.getYMin(YAxis.AxisDependency.LEFT), empty ? 1f : mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(empty ? 0f : mData.getYMin(YAxis.AxisDependency.RIGHT), empty ? 1f : mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) return 0f;
        mLabelPaint.setTextSize(dp(axis.getTextSize()));
        float widest = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) widest = Math.max(widest, mLabelPaint.measureText(axis.getFormattedLabel(i)));
        return widest + dp(axis.getXOffset()) * 2f;
    }

    private float xLabelHeight() {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) return 0f;
        mLabelPaint.setTextSize(dp(mXAxis.getTextSize()));
        return mLabelPaint.getFontSpacing() + dp(mXAxis.getYOffset());
    }

    /** Works out the content area inside the labels, legend and extra offsets. */
    protected void calculateOffsets() {
        // MPAndroidChart uses a 15 dp minimum offset by default, changeable through setMinOffset;
        // this stub fixes it at 10 dp.
        float min = dp(10f);
        float left = labelWidth(mAxisLeft);
        float right = labelWidth(mAxisRight);
        float top = 0f;
        float bottom = 0f;
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        float xh = xLabelHeight();
        if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) bottom += xh;
        if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) top += xh;
        float legend = legendHeight();
        if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) top += legend;
        else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) bottom += legend;
        mViewPortHandler.restrainViewPort(
                dp(mExtraLeftOffset) + Math.max(min, left),
                dp(mExtraTopOffset) + Math.max(min, top),
                dp(mExtraRightOffset) + Math.max(min, right),
                dp(mExtraBottomOffset) + Math.max(min, bottom));
    }

    protected void prepareTransformers() {
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
        if (mVisibleXRangeMinimum > 0f) mViewPortHandler.setMaxScaleXByRange(mXAxis.mAxisRange / mVisibleXRangeMinimum);
    }

    private void prepare() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        calcMinMax();
        calculateOffsets();
        prepareTransformers();
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawNoData(canvas)) return;
        prepare();
        if (mDrawGridBackground) canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        drawGrid(canvas);
        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        if (valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        mRenderer.drawExtras(canvas);
        canvas.restoreToCount(save);
        drawAxisLines(canvas);
        drawLabels(canvas);
        mRenderer.drawValues(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    private void stroke(int color, float widthDp, android.graphics.PathEffect effect) {
        mLinePaint.setColor(color);
        mLinePaint.setStrokeWidth(dp(widthDp));
        mLinePaint.setPathEffect(effect);
    }

    protected void drawGrid(Canvas c) {
        float l = mViewPortHandler.contentLeft(), r = mViewPortHandler.contentRight();
        float t = mViewPortHandler.contentTop(), b = mViewPortHandler.contentBottom();
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            stroke(mXAxis.getGridColor(), mXAxis.getGridLineWidth(), mXAxis.getGridDashPathEffect());
            for (float v : mXAxis.mEntries) {
                float x = mLeftAxisTransformer.xToPixel(v);
                if (x >= l && x <= r) c.drawLine(x, t, x, b, mLinePaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) continue;
            Transformer tr = getTransformer(axis.getAxisDependency());
            if (axis.isDrawGridLinesEnabled()) {
                stroke(axis.getGridColor(), axis.getGridLineWidth(), axis.getGridDashPathEffect());
                for (float v : axis.mEntries) {
                    float y = tr.yToPixel(v);
                    if (y >= t && y <= b) c.drawLine(l, y, r, y, mLinePaint);
                }
            }
            if (axis.isDrawZeroLineEnabled()) {
                float y = tr.yToPixel(0f);
                stroke(axis.getZeroLineColor(), axis.getZeroLineWidth(), null);
                if (y >= t && y <= b) c.drawLine(l, y, r, y, mLinePaint);
            }
        }
        // Limit lines are always drawn here, under the data; MPAndroidChart draws them over the
        // data unless setDrawLimitLinesBehindData(true) is set.
        drawLimitLines(c, mXAxis, true);
        drawLimitLines(c, mAxisLeft, false);
        drawLimitLines(c, mAxisRight, false);
    }

    private void drawLimitLines(Canvas c, AxisBase axis, boolean vertical) {
        List<LimitLine> lines = axis.getLimitLines();
        if (lines.isEmpty()) return;
        Transformer tr = axis == mAxisRight ? mRightAxisTransformer : mLeftAxisTransformer;
        for (LimitLine line : lines) {
            if (!line.isEnabled()) continue;
            stroke(line.getLineColor(), line.getLineWidth(), line.getDashPathEffect());
            mLabelPaint.setTextSize(dp(line.getTextSize()));
            mLabelPaint.setColor(line.getTextColor());
            mLabelPaint.setTextAlign(Paint.Align.LEFT);
            if (vertical) {
                float x = tr.xToPixel(line.getLimit());
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mLinePaint);
                if (line.getLabel() != null) c.drawText(line.getLabel(), x + dp(4), mViewPortHandler.contentTop() + mLabelPaint.getTextSize(), mLabelPaint);
            } else {
                float y = tr.yToPixel(line.getLimit());
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLinePaint);
                if (line.getLabel() != null) c.drawText(line.getLabel(), mViewPortHandler.contentLeft() + dp(4), y - dp(4), mLabelPaint);
            }
        }
    }

    protected void drawAxisLines(Canvas c) {
        float l = mViewPortHandler.contentLeft(), r = mViewPortHandler.contentRight();
        float t = mViewPortHandler.contentTop(), b = mViewPortHandler.contentBottom();
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            stroke(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth(), null);
            XAxis.XAxisPosition p = mXAxis.getPosition();
            if (p != XAxis.XAxisPosition.TOP && p != XAxis.XAxisPosition.TOP_INSIDE) c.drawLine(l, b, r, b, mLinePaint);
            if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.TOP_INSIDE || p == XAxis.XAxisPosition.BOTH_SIDED) c.drawLine(l, t, r, t, mLinePaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            stroke(mAxisLeft.getAxisLineColor(), mAxisLeft.getAxisLineWidth(), null);
            c.drawLine(l, t, l, b, mLinePaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            stroke(mAxisRight.getAxisLineColor(), mAxisRight.getAxisLineWidth(), null);
            c.drawLine(r, t, r, b, mLinePaint);
        }
    }

    protected void drawLabels(Canvas c) {
        float l = mViewPortHandler.contentLeft(), r = mViewPortHandler.contentRight();
        float t = mViewPortHandler.contentTop(), b = mViewPortHandler.contentBottom();
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mLabelPaint.setTextSize(dp(mXAxis.getTextSize()));
            mLabelPaint.setColor(mXAxis.getTextColor());
            mLabelPaint.setTextAlign(Paint.Align.CENTER);
            mLabelPaint.setTypeface(mXAxis.getTypeface());
            XAxis.XAxisPosition p = mXAxis.getPosition();
            float gap = dp(mXAxis.getYOffset());
            float ascent = -mLabelPaint.ascent();
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                float x = mLeftAxisTransformer.xToPixel(mXAxis.mEntries[i]);
                if (x < l - 1f || x > r + 1f) continue;
                String text = mXAxis.getFormattedLabel(i);
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = mLabelPaint.measureText(text) / 2f;
                    x = Math.max(half, Math.min(getWidth() - half, x));
                }
                if (p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED) c.drawText(text, x, b + gap + ascent, mLabelPaint);
                if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED) c.drawText(text, x, t - gap - mLabelPaint.descent(), mLabelPaint);
                if (p == XAxis.XAxisPosition.BOTTOM_INSIDE) c.drawText(text, x, b - gap - mLabelPaint.descent(), mLabelPaint);
                if (p == XAxis.XAxisPosition.TOP_INSIDE) c.drawText(text, x, t + gap + ascent, mLabelPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) continue;
            boolean leftSide = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            mLabelPaint.setTextSize(dp(axis.getTextSize()));
            mLabelPaint.setColor(axis.getTextColor());
            mLabelPaint.setTypeface(axis.getTypeface());
            mLabelPaint.setTextAlign(leftSide == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float gap = dp(axis.getXOffset());
            float x = leftSide ? (outside ? l - gap : l + gap) : (outside ? r + gap : r - gap);
            Transformer tr = getTransformer(axis.getAxisDependency());
            float centre = -(mLabelPaint.ascent() + mLabelPaint.descent()) / 2f + dp(axis.getYOffset());
            for (int i = 0; i < axis.mEntryCount; i++) {
                float y = tr.yToPixel(axis.mEntries[i]);
                if (y < t - 1f || y > b + 1f) continue;
                c.drawText(axis.getFormattedLabel(i), x, y + centre, mLabelPaint);
            }
        }
    }

    // ---- highlights ----

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) return null;
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            if (!set.isVisible() || !set.isHighlightEnabled() || set.getEntryCount() == 0) continue;
            Transformer tr = getTransformer(set.getAxisDependency());
            Entry e = set.getEntryForXValue(tr.pixelToX(x), Float.NaN);
            if (e == null) continue;
            float px = tr.xToPixel(e.getX());
            float py = tr.yToPixel(e.getY() * mAnimator.getPhaseY());
            float dx = Math.abs(px - x);
            float dy = Math.abs(py - y);
            // Any entry counts however far it is from the touch; MPAndroidChart drops entries
            // beyond its maximum highlight distance, 500 dp by default.
            if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                bestDx = dx;
                bestDy = dy;
                best = new Highlight(e.getX(), e.getY(), px, py, i);
            }
        }
        return best;
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight high) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(high.getDataSetIndex());
        Entry e = mData.getEntryForHighlight(high);
        if (set == null || e == null) return null;
        Transformer tr = getTransformer(set.getAxisDependency());
        float x = tr.xToPixel(e.getX());
        if (x < mViewPortHandler.contentLeft() || x > mViewPortHandler.contentRight()) return null;
        return new MPPointF(x, tr.yToPixel(e.getY() * mAnimator.getPhaseY()));
    }

    // ---- viewport ----

    /** Scrolls so the x value is at the left edge. */
    public void moveViewToX(float xValue) {
        if (mData == null) return;
        post(() -> {
            prepare();
            float range = mXAxis.mAxisRange == 0f ? 1f : mXAxis.mAxisRange;
            mViewPortHandler.setTransX(-(xValue - mXAxis.mAxisMinimum) / range * mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX());
            invalidate();
        });
    }

    public void zoom(float scaleX, float scaleY, float x, float y) {
        mViewPortHandler.zoom(scaleX, scaleY, x, y);
        invalidate();
    }

    public void fitScreen() {
        mViewPortHandler.resetZoom();
        invalidate();
    }

    /** At least this x range stays visible however far one zooms in. */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
    }

    public float getLowestVisibleX() {
        return Math.max(mXAxis.mAxisMinimum, mLeftAxisTransformer.pixelToX(mViewPortHandler.contentLeft()));
    }

    public float getHighestVisibleX() {
        return Math.min(mXAxis.mAxisMaximum, mLeftAxisTransformer.pixelToX(mViewPortHandler.contentRight()));
    }

    // ---- settings ----

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    @Override
    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    /** Values are drawn only while fewer entries than this are in view. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    /** Pinching zooms both axes at once instead of the one along the pinch. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }
}
