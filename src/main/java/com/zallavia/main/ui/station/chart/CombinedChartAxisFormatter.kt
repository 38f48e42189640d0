/*
 * Labels x-axis positions from a list of strings and wraps each position with modulo so that any
 * value lands inside the list.
 */
package com.zallavia.main.ui.station.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class CombinedChartAxisFormatter(private var xList: ArrayList<String>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // With 20 labels, value 23 gives index 3; a negative value leaves a negative remainder and
        // gets an empty label.
        val index = (value % xList.size).toInt()
        return if (index < 0) {
            ""
        } else {
            // An empty list makes the remainder NaN, which converts to 0, so the lookup fails and
            // the catch returns an empty label.
            try {
                // 标签过多时只显示偶数位
                if (xList.size > 15) {
                    return if (index % 2 == 0) {
                        xList[index]
                    } else {
                        ""
                    }
                }
                xList[index]
            } catch (e: Exception) {
                ""
            }
        }
    }
}
