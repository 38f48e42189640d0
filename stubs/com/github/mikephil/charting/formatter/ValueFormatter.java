// Stand-in for MPAndroidChart (com.github.mikephil.charting), a plain renderer drawing on a Canvas: turns values into text for axis labels and drawn values. Override getFormattedValue(value),
// getAxisLabel or getFormattedValue(value, axis): axis labels reach all three
// (stubs/, not the real library).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;

import java.text.DecimalFormat;

public abstract class ValueFormatter implements IAxisValueFormatter {
    private static final DecimalFormat DEFAULT = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        // For 1500 this gives "1,500.0"; MPAndroidChart's default returns String.valueOf(value),
        // "1500.0".
        return DEFAULT.format(value);
    }

    /** Older form of the axis label; by default the plain formatted value. */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        // Routes through the two-argument form; the library calls getFormattedValue(value)
        // directly.
        return getFormattedValue(value, axis);
    }

    public String getPointLabel(Entry entry) {
        return getFormattedValue(entry.getY());
    }

    public String getBarLabel(BarEntry barEntry) {
        return getFormattedValue(barEntry.getY());
    }

    public String getPieLabel(float value, PieEntry pieEntry) {
        return getFormattedValue(value);
    }
}
