/*
 * Labels x positions with the time of the matching entry in the referenced list, treating
 * positions as counted from 1.
 */
package com.zallavia.main.ui.station.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.zallavia.main.ui.station.bean.ChartDataBean
import kotlin.jvm.internal.Ref

internal class MultBarChartAxisFormatter(private var tempListData: Ref.ObjectRef<ArrayList<ChartDataBean>>) :
    ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // Positions 0 and 1 both read the first entry; with 3 entries, positions 0 to 3 get times
        // and 4 and above stay empty.
        return if (value.toInt() >= 0 && tempListData.element.size >= value.toInt()) {
            if (value.toInt() == 0) {
                tempListData.element[0].time
            } else {
                // 数组索引是从0开始,x轴坐标是从1开始
                tempListData.element[value.toInt() - 1].time
            }
        } else {
            ""
        }
    }
}
