/*
 * Checks under Robolectric, with a plain Application, that CombinedChartAxisFormatter blanks the
 * odd x labels of a 20-label bar chart axis. It builds the names d0 to d19 and bars at x 0 to 19,
 * then sets the formatter and a forced label count. Finally it reads the formatted labels by
 * index.
 */
package com.zallavia.main.ui.station.chart;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CombinedChartAxisFormatterTest {

    /** With more than 15 x labels the chart's axis shows only the even ones, through the app's formatter. */
    @Test
    public void longAxisShowsEveryOtherLabel() {
        ArrayList<String> names = new ArrayList<>();
        ArrayList<BarEntry> bars = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            names.add("d" + i);
            bars.add(new BarEntry(i, i));
        }
        // A real BarChart needs an Android Context, which RuntimeEnvironment supplies under
        // Robolectric.
        BarChart chart = new BarChart(RuntimeEnvironment.getApplication());
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new CombinedChartAxisFormatter(names));
        xAxis.setLabelCount(20, true);
        // setData makes the chart compute its axis entries. Twenty forced labels over x 0 to 19
        // fall one apart, so label i stands for x value i, and getFormattedLabel(3) formats the
        // value 3.
        chart.setData(new BarData(new BarDataSet(bars, "")));

        assertEquals("d2", xAxis.getFormattedLabel(2));
        assertEquals("", xAxis.getFormattedLabel(3));
        assertEquals("d18", xAxis.getFormattedLabel(18));
    }
}
