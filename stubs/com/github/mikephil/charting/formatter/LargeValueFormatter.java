// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas: shortens large numbers with k, m, b and t (1500 gives "1.5k") (stubs/, not the real library).
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class LargeValueFormatter extends ValueFormatter {
    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};
    private final DecimalFormat mFormat = new DecimalFormat("###.##");
    private String mText = "";

    public LargeValueFormatter() {
    }

    /** Text appended after every value, such as a unit. */
    public LargeValueFormatter(String appendix) {
        mText = appendix == null ? "" : appendix;
    }

    @Override
    public String getFormattedValue(float value) {
        double v = value;
        int i = 0;
        while (Math.abs(v) >= 1000 && i < SUFFIX.length - 1) {
            v /= 1000;
            i++;
        }
        // For 1234 this gives "1.23k", with no length cap; MPAndroidChart trims the text to five
        // characters by default.
        return mFormat.format(v) + SUFFIX[i] + mText;
    }
}
