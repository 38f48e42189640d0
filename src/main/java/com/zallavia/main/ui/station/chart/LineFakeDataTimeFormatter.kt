/*
 * Formats chart values as times by rounding each value to an index into the referenced
 * ChartDataBean list, and shows only times on the hour.
 */
package com.zallavia.main.ui.station.chart

import com.github.mikephil.charting.formatter.ValueFormatter
import com.zallavia.main.ui.station.bean.ChartDataBean
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal class LineFakeDataTimeFormatter(private var tempListData: Ref.ObjectRef<ArrayList<ChartDataBean>>) :
    ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // The rounded value must be a valid index; 2.6 reads entry 3.
        val index = value.roundToInt()
        val time: String? = tempListData.element[index].time
        // A time such as 14:00 is shown, while 14:30 or a null time gives an empty label.
        return if (time != null && time.contains(":00")) {
            time
        } else {
            ""
        }
    }
}
