// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas: one candle (high, low, open, close); no candle chart draws it in this stand-in
// (stubs/, not the real library).
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    /**
     * These are final here, while the library's CandleEntry has setters for all four values.
     */
    private final float high;
    private final float low;
    private final float open;
    private final float close;

    public CandleEntry(float x, float high, float low, float open, float close) {
        super(x, (high + low) / 2f);
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getOpen() {
        return open;
    }

    public float getClose() {
        return close;
    }
}
