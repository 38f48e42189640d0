// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas: bars: colour or gradient, highlight alpha and shadow colour (stubs/, not the real library).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends BarLineScatterCandleBubbleDataSet<BarEntry> implements IBarDataSet {
    private int mHighLightAlpha = 120;
    private int mBarShadowColor = 0xFFD7D7D7;

    public BarDataSet(List<BarEntry> entries, String label) {
        // The library's constructor sets the highlight colour to black, but here bars keep the
        // inherited 0xFFFFBB73 default.
        super(entries, label);
    }

    @Override
    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }

    /** 0 to 255. */
    public void setHighLightAlpha(int alpha) {
        mHighLightAlpha = alpha;
    }

    @Override
    public int getBarShadowColor() {
        return mBarShadowColor;
    }

    public void setBarShadowColor(int color) {
        mBarShadowColor = color;
    }
}
