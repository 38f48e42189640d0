/*
 * Labels x-axis positions with times from the shared ChartHelper.lineDataForTemp list, so the
 * labels show whatever that list holds when the axis is drawn.
 */
package com.zallavia.main.ui.station.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

internal class LineDataTimeFormatter : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // Positions 0 and 1 both read the first entry, and any position past the list size returns
        // an empty label.
        return if (value.toInt() >= 0 && ChartHelper.lineDataForTemp.isNotEmpty() && ChartHelper.lineDataForTemp.size >= value.toInt()) {
            if (value.toInt() == 0) {
                ChartHelper.lineDataForTemp[0].time
            } else {
                // 数组索引是从0开始,x轴坐标是从1开始
                ChartHelper.lineDataForTemp[value.toInt() - 1].time
            }
        } else {
            ""
        }
    }
}
