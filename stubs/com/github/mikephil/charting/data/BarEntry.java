// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas: one bar (stubs/, not the real library).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    /**
     * There are no stacked float[] values here, unlike the library.
     */
    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    @Override
    public BarEntry copy() {
        return new BarEntry(getX(), getY(), getData());
    }
}
