// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas:
// draws pie slices (as a ring when the hole is on), the selected slice moved out, labels, values
// and the centre text (stubs/, not the real library).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * drawData draws the one data set's slices in entry order from the chart's rotation angle. Each
 * slice sweeps its share of the y sum, times the animation phase, less the slice space, with half
 * that space left before it, and a selected slice is pushed out along its mid angle. drawExtras
 * then paints the hole, the translucent ring and the centre text. drawValues walks the same angles
 * and sets text at each slice's mid angle: halfway across the ring, or 12 dp outside the slice for
 * OUTSIDE_SLICE.
 */
public class PieChartRenderer extends DataRenderer {
    protected PieChart mChart;
    protected final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mEntryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mEntryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void drawData(Canvas c) {
        PieData data = mChart.getData();
        if (data == null) return;
        IPieDataSet set = data.getDataSet();
        if (set != null && set.isVisible() && set.getEntryCount() > 0) drawDataSet(c, set);
    }

    /** A ring segment (a wedge without a hole) from start, sweeping clockwise, in degrees. */
    protected Path slicePath(MPPointF center, float radius, float holeRadius, float start, float sweep) {
        Path path = new Path();
        RectF outer = new RectF(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        if (sweep >= 360f) {
            path.addCircle(center.x, center.y, radius, Path.Direction.CW);
            if (holeRadius > 0) path.addCircle(center.x, center.y, holeRadius, Path.Direction.CCW);
            return path;
        }
        path.arcTo(outer, start, sweep);
        if (holeRadius > 0) {
            RectF inner = new RectF(center.x - holeRadius, center.y - holeRadius, center.x + holeRadius, center.y + holeRadius);
            path.arcTo(inner, start + sweep, -sweep);
        } else {
            path.lineTo(center.x, center.y);
        }
        path.close();
        return path;
    }

    protected void drawDataSet(Canvas c, IPieDataSet dataSet) {
        float total = mChart.getData().getYValueSum();
        if (total <= 0f) return;
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float hole = mChart.isDrawHoleEnabled() ? radius * mChart.getHoleRadius() / 100f : 0f;
        float angle = mChart.getRotationAngle();
        float space = dataSet.getEntryCount() > 1 ? (float) Math.toDegrees(dp(dataSet.getSliceSpace()) / radius) : 0f;
        for (int j = 0; j < dataSet.getEntryCount(); j++) {
            float sliceAngle = dataSet.getEntryForIndex(j).getY() / total * 360f * mAnimator.getPhaseY();
            if (sliceAngle > 0f) {
                float shift = mChart.needsHighlight(j) ? dp(dataSet.getSelectionShift()) : 0f;
                double mid = Math.toRadians(angle + sliceAngle / 2f);
                MPPointF at = new MPPointF(center.x + (float) (shift * Math.cos(mid)), center.y + (float) (shift * Math.sin(mid)));
                mRenderPaint.setColor(dataSet.getColor(j));
                float sweep = Math.max(0.1f, sliceAngle - space);
                c.drawPath(slicePath(at, radius + shift / 2f, hole, angle + space / 2f, sweep), mRenderPaint);
            }
            angle += sliceAngle;
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        if (mChart.isDrawHoleEnabled()) {
            float hole = radius * mChart.getHoleRadius() / 100f;
            float ring = radius * mChart.getTransparentCircleRadius() / 100f;
            if (ring > hole && Color.alpha(mChart.getHoleColor()) > 0) {
                mHolePaint.setColor(mChart.getHoleColor());
                mHolePaint.setAlpha(100);
                c.drawCircle(center.x, center.y, ring, mHolePaint);
            }
            if (Color.alpha(mChart.getHoleColor()) > 0) {
                mHolePaint.setColor(mChart.getHoleColor());
                c.drawCircle(center.x, center.y, hole, mHolePaint);
            }
        }
        CharSequence text = mChart.getCenterText();
        if (mChart.isDrawCenterTextEnabled() && text != null && text.length() > 0) {
            mCenterTextPaint.setTextSize(dp(mChart.getCenterTextSize()));
            mCenterTextPaint.setColor(mChart.getCenterTextColor());
            c.drawText(text.toString(), center.x, center.y - (mCenterTextPaint.ascent() + mCenterTextPaint.descent()) / 2f, mCenterTextPaint);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        PieData data = mChart.getData();
        IPieDataSet set = data == null ? null : data.getDataSet();
        if (set == null || !set.isVisible()) return;
        float total = data.getYValueSum();
        if (total <= 0f) return;
        boolean values = set.isDrawValuesEnabled();
        boolean labels = mChart.isDrawEntryLabelsEnabled();
        if (!values && !labels) return;
        applyValueTextStyle(set);
        mEntryLabelsPaint.setTextSize(dp(mChart.getEntryLabelTextSize()));
        mEntryLabelsPaint.setColor(mChart.getEntryLabelColor());
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float hole = mChart.isDrawHoleEnabled() ? radius * mChart.getHoleRadius() / 100f : 0f;
        float angle = mChart.getRotationAngle();
        DecimalFormat format = new DecimalFormat("###,###,##0.0");
        for (int j = 0; j < set.getEntryCount(); j++) {
            PieEntry e = set.getEntryForIndex(j);
            float sliceAngle = e.getY() / total * 360f * mAnimator.getPhaseY();
            double mid = Math.toRadians(angle + sliceAngle / 2f);
            angle += sliceAngle;
            if (sliceAngle <= 0f) continue;
            boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            float r = outside ? radius + dp(12) : (radius + hole) / 2f;
            float x = center.x + (float) (r * Math.cos(mid));
            float y = center.y + (float) (r * Math.sin(mid));
            float value = mChart.isUsePercentValuesEnabled() ? e.getY() / total * 100f : e.getY();
            if (values) {
                String text = set.getValueFormatter() != null ? set.getValueFormatter().getPieLabel(value, e)
                        : format.format(value) + (mChart.isUsePercentValuesEnabled() ? " %" : "");
                drawValue(c, text, x, y, set.getValueTextColor(j));
                y += mValuePaint.getTextSize();
            }
            if (labels && e.getLabel() != null) c.drawText(e.getLabel(), x, y, mEntryLabelsPaint);
        }
    }

    /** The selected slice is moved out by drawDataSet. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
