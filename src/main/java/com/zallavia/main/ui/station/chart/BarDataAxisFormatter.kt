/*
 * Turns x-axis positions into time labels read from a list of ChartDataBean held in a
 * Ref.ObjectRef, so whoever shares the ref can swap the list without building a new formatter.
 */
package com.zallavia.main.ui.station.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.zallavia.main.ui.station.bean.ChartDataBean
import kotlin.jvm.internal.Ref

class BarDataAxisFormatter(private var tempListData: Ref.ObjectRef<ArrayList<ChartDataBean>>) :
    ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // Positions 0 and 1 both give the first entry; with 5 entries, position 5 reads index 4
        // and position 6 gets an empty label.
        return if (value.toInt() >= 0 && tempListData.element.isNotEmpty() && tempListData.element.size >= value.toInt()) {
            if (value.toInt() == 0) {
                tempListData.element[0].time
            } else {
                // 数组索引从0开始,x轴坐标从1开始
                tempListData.element[value.toInt() - 1].time
            }
        } else {
            ""
        }
    }
}
