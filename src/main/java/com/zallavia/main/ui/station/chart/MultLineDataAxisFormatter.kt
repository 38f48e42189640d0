/*
 * Labels x positions from ChartHelper.lineDataForTemp, mapping position n to entry n-1 and
 * position 0 to the first entry.
 */
package com.zallavia.main.ui.station.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

internal class MultLineDataAxisFormatter() : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // Negative positions pass this size test; at -1 the inner test finds index -2 below zero
        // and returns an empty label.
        return if (ChartHelper.lineDataForTemp.isNotEmpty() && ChartHelper.lineDataForTemp.size >= value.toInt()) {
            if (value.toInt() == 0) {
                ChartHelper.lineDataForTemp[0].time
            } else {
                // 数组索引是从0开始,x轴坐标是从1开始
                if (value.toInt() - 1 >= 0)
                    ChartHelper.lineDataForTemp[value.toInt() - 1].time
                else ""
            }
        } else {
            ""
        }
    }
}
