/*
 * Formats y-axis values and switches to thousands with a k suffix when the maximum held in a
 * shared Ref.FloatRef is 1000 or more.
 */
package com.zallavia.main.ui.station.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.hjq.base.util.NumberUtil
import kotlin.jvm.internal.Ref

internal class LineDataUnitFormatter(private var maxValue2: Ref.FloatRef) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // Zero is printed as a plain 0 and skips the scale formatting.
        return if (value == 0f) {
            value.toInt().toString()
        } else {
            // The test uses the ref's maximum rather than the value itself, so with a maximum of
            // 1500 a tick of 500 is sent as 0.5 and also gets k.
            if (maxValue2.element >= 1000) {
                NumberUtil.parseDoubleScale(
                    (value / 1000).toString(),
                    2,
                    true
                ) + "k"
            } else {
                NumberUtil.parseDoubleScale(value.toString(), 2, true)
            }
        }
    }
}
