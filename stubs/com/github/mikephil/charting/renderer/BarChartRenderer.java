// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas:
// draws bars (plain colour or gradient), their shadows, values and highlights
// (stubs/, not the real library).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends DataRenderer {
    protected BarDataProvider mChart;
    protected final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mBarRect = new RectF();

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHighlightPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null) return;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (set.isVisible() && set.getEntryCount() > 0) drawDataSet(c, set, i);
        }
    }

    /** The pixel bounds of a bar at x reaching from 0 to y, barWidth wide (in x units). */
    protected void prepareBarRect(float x, float y, float barWidth, Transformer t, RectF out) {
        float half = barWidth / 2f;
        out.set(t.xToPixel(x - half), t.yToPixel(Math.max(y, 0f)), t.xToPixel(x + half), t.yToPixel(Math.min(y, 0f)));
    }

    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer t = mChart.getTransformer(dataSet.getAxisDependency());
        float barWidth = mChart.getBarData().getBarWidth();
        for (int j = 0; j < dataSet.getEntryCount(); j++) {
            BarEntry e = dataSet.getEntryForIndex(j);
            // Only the animator's y phase is applied; MPAndroidChart's bar buffer also uses the x
            // phase, so an x animation shows bars one by one.
            prepareBarRect(e.getX(), e.getY() * mAnimator.getPhaseY(), barWidth, t, mBarRect);
            if (mBarRect.right < mViewPortHandler.contentLeft() || mBarRect.left > mViewPortHandler.contentRight()) continue;
            if (mChart.isDrawBarShadowEnabled()) {
                mShadowPaint.setColor(dataSet.getBarShadowColor());
                c.drawRect(mBarRect.left, mViewPortHandler.contentTop(), mBarRect.right, mViewPortHandler.contentBottom(), mShadowPaint);
            }
            GradientColor g = dataSet.getGradientColor(j);
            if (g != null) {
                // Start colour at the bar's top; MPAndroidChart runs the gradient from the bar's
                // bottom, where its start colour sits, to its top.
                mRenderPaint.setShader(new LinearGradient(mBarRect.left, mBarRect.top, mBarRect.left, mBarRect.bottom,
                        g.getStartColor(), g.getEndColor(), Shader.TileMode.MIRROR));
            } else {
                mRenderPaint.setShader(null);
                mRenderPaint.setColor(dataSet.getColor(j));
            }
            c.drawRect(mBarRect, mRenderPaint);
        }
        mRenderPaint.setShader(null);
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        if (data == null || data.getEntryCount() >= mChart.getMaxVisibleCount() * mViewPortHandler.getScaleX()) return;
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isVisible() || !set.isDrawValuesEnabled()) continue;
            applyValueTextStyle(set);
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            float gap = dp(4);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                prepareBarRect(e.getX(), e.getY() * mAnimator.getPhaseY(), data.getBarWidth(), t, mBarRect);
                // Always offsets from the bar's top, so a negative bar's value sits by the zero
                // line; MPAndroidChart places values of negative bars from the bar's bottom, with
                // a 4.5 dp gap.
                float y = mChart.isDrawValueAboveBarEnabled() ? mBarRect.top - gap : mBarRect.top + gap + mValuePaint.getTextSize();
                String text = set.getValueFormatter() != null ? set.getValueFormatter().getBarLabel(e) : formatValue(set, e, e.getY());
                drawValue(c, text, mBarRect.centerX(), y, set.getValueTextColor(j));
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getBarData();
        if (data == null || indices == null) return;
        for (Highlight h : indices) {
            IBarDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            BarEntry e = set == null ? null : (BarEntry) data.getEntryForHighlight(h);
            if (e == null || !set.isHighlightEnabled()) continue;
            Transformer t = mChart.getTransformer(set.getAxisDependency());
            prepareBarRect(e.getX(), e.getY() * mAnimator.getPhaseY(), data.getBarWidth(), t, mBarRect);
            h.setDraw(mBarRect.centerX(), mBarRect.top);
            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());
            c.drawRect(mBarRect, mHighlightPaint);
        }
    }
}
