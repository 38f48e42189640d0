// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas:
// draws lines (straight, stepped or curved), their fills, circles, values and highlight lines
// (stubs/, not the real library).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {
    protected LineDataProvider mChart;
    protected final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) drawDataSet(c, set);
        }
    }

    protected void drawDataSet(Canvas c, ILineDataSet dataSet) {
        Transformer t = mChart.getTransformer(dataSet.getAxisDependency());
        Path line = generatePath(dataSet, t);
        if (dataSet.isDrawFilledEnabled()) drawFill(c, dataSet, line, t);
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setShader(null);
        mRenderPaint.setColor(dataSet.getColor());
        mRenderPaint.setStrokeWidth(dp(dataSet.getLineWidth()));
        c.drawPath(line, mRenderPaint);
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    protected float px(Transformer t, Entry e, boolean x) {
        // Only the animator's y phase scales points; the library also cuts lines short by the x
        // phase.
        return x ? t.xToPixel(e.getX()) : t.yToPixel(e.getY() * mAnimator.getPhaseY());
    }

    /** The line through the set's entries in pixels, shaped by the set's mode. */
    protected Path generatePath(ILineDataSet set, Transformer t) {
        Path path = new Path();
        int count = set.getEntryCount();
        float intensity = set.getCubicIntensity();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(t, e, true);
            float y = px(t, e, false);
            if (i == 0) {
                path.moveTo(x, y);
                continue;
            }
            Entry prev = set.getEntryForIndex(i - 1);
            float px = px(t, prev, true);
            float py = px(t, prev, false);
            switch (set.getMode()) {
                case STEPPED:
                    path.lineTo(x, py);
                    path.lineTo(x, y);
                    break;
                case HORIZONTAL_BEZIER:
                    float mid = (px + x) / 2f;
                    path.cubicTo(mid, py, mid, y, x, y);
                    break;
                case CUBIC_BEZIER:
                    Entry before = set.getEntryForIndex(Math.max(0, i - 2));
                    Entry next = set.getEntryForIndex(Math.min(count - 1, i + 1));
                    float c1x = px + (x - px(t, before, true)) * intensity;
                    float c1y = py + (y - px(t, before, false)) * intensity;
                    float c2x = x - (px(t, next, true) - px) * intensity;
                    float c2y = y - (px(t, next, false) - py) * intensity;
                    path.cubicTo(c1x, c1y, c2x, c2y, x, y);
                    break;
                default:
                    path.lineTo(x, y);
                    break;
            }
        }
        return path;
    }

    /** The y value the fill reaches: the set's fill formatter, else 0 kept inside the axis. */
    protected float getFillLinePosition(ILineDataSet set) {
        if (set.getFillFormatter() != null) return set.getFillFormatter().getFillLinePosition(set, mChart);
        YAxis axis = mChart.getAxis(set.getAxisDependency());
        // Clamps 0 into the axis; MPAndroidChart's default fill formatter fills a line with no
        // negative values down to the axis minimum when the chart data has none either, so an axis
        // from -10 fills to -10 there but to 0 here.
        return Math.max(axis.getAxisMinimum(), Math.min(0f, axis.getAxisMaximum()));
    }

    protected void drawFill(Canvas c, ILineDataSet set, Path line, Transformer t) {
        float fillY = t.yToPixel(getFillLinePosition(set));
        Path fill = new Path(line);
        fill.lineTo(px(t, set.getEntryForIndex(set.getEntryCount() - 1), true), fillY);
        fill.lineTo(px(t, set.getEntryForIndex(0), true), fillY);
        fill.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) drawFilledPath(c, fill, drawable);
        else drawFilledPath(c, fill, set.getFillColor(), set.getFillAlpha());
    }

    protected void drawFilledPath(Canvas c, Path filledPath, Drawable drawable) {
        int save = c.save();
        c.clipPath(filledPath);
        drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
        drawable.draw(c);
        c.restoreToCount(save);
    }

    protected void drawFilledPath(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        mRenderPaint.setShader(null);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor((fillAlpha << 24) | (fillColor & 0xFFFFFF));
        c.drawPath(filledPath, mRenderPaint);
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null || data.getEntryCount() >= mChart.getMaxVisibleCount() * mViewPortHandler.getScaleX()) return;
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled()) continue;
            applyValueTextStyle(set);
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            // Lifts by the radius plus 4 dp; MPAndroidChart lifts by 1.75 radii, halved when
            // circles are off.
            float lift = set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(t, e, true);
                if (x < mViewPortHandler.contentLeft() || x > mViewPortHandler.contentRight()) continue;
                drawValue(c, formatValue(set, e, e.getY()), x, px(t, e, false) - lift - dp(4), set.getValueTextColor(i));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || !set.isDrawCirclesEnabled()) continue;
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            float r = dp(set.getCircleRadius());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(t, e, true);
                float y = px(t, e, false);
                mCirclePaint.setColor(set.getCircleColor(i));
                c.drawCircle(x, y, r, mCirclePaint);
                // The hole is half the radius and needs a radius over 1.5 dp; MPAndroidChart sizes
                // the hole from the set's own hole radius, drawn when smaller than the circle and
                // above 0.
                if (set.isDrawCircleHoleEnabled() && r > dp(1.5f)) {
                    mCirclePaint.setColor(set.getCircleHoleColor());
                    c.drawCircle(x, y, r / 2f, mCirclePaint);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = mChart.getLineData();
        if (data == null || indices == null) return;
        for (Highlight h : indices) {
            ILineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            Entry e = set == null ? null : data.getEntryForHighlight(h);
            if (e == null || !set.isHighlightEnabled()) continue;
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            float x = px(t, e, true);
            float y = px(t, e, false);
            h.setDraw(x, y);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setStrokeWidth(dp(set.getHighlightLineWidth()));
            mHighlightPaint.setPathEffect(set.getDashPathEffectHighlight());
            if (set.isVerticalHighlightIndicatorEnabled()) {
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mHighlightPaint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mHighlightPaint);
            }
        }
    }
}
