// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas:
// draws a combined chart's bars, then its lines (stubs/, not the real library).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartRenderer extends DataRenderer {
    protected final CombinedChart mChart;
    protected final BarChartRenderer mBarRenderer;
    protected final LineChartRenderer mLineRenderer;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mBarRenderer = new BarChartRenderer(chart, animator, viewPortHandler);
        mLineRenderer = new LineChartRenderer(chart, animator, viewPortHandler);
    }

    @Override
    public void drawData(Canvas c) {
        // Fixed order, bars under lines; MPAndroidChart follows the chart's draw order setting.
        mBarRenderer.drawData(c);
        mLineRenderer.drawData(c);
    }

    @Override
    public void drawValues(Canvas c) {
        mBarRenderer.drawValues(c);
        mLineRenderer.drawValues(c);
    }

    @Override
    public void drawExtras(Canvas c) {
        mLineRenderer.drawExtras(c);
    }

    /** Highlight indexes count the bar sets first, then the line sets. */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        if (indices == null) return;
        int bars = mChart.getBarData() == null ? 0 : mChart.getBarData().getDataSetCount();
        List<Highlight> barHighlights = new ArrayList<>();
        List<Highlight> lineHighlights = new ArrayList<>();
        // Split by data-set index, bar sets first; the library instead matches each highlight's
        // data index, with -1 going to every renderer.
        for (Highlight h : indices) {
            if (h.getDataSetIndex() < bars) barHighlights.add(h);
            else lineHighlights.add(new Highlight(h.getX(), h.getY(), h.getDataSetIndex() - bars));
        }
        mBarRenderer.drawHighlighted(c, barHighlights.toArray(new Highlight[0]));
        mLineRenderer.drawHighlighted(c, lineHighlights.toArray(new Highlight[0]));
    }
}
