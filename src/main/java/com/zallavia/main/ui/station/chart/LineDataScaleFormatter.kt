/*
 * Formats an axis value by passing its string form to NumberUtil.parseDoubleScale with scale 2 and
 * the flag true.
 */
package com.zallavia.main.ui.station.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.hjq.base.util.NumberUtil

internal class LineDataScaleFormatter : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return NumberUtil.parseDoubleScale(value.toString(), 2, true)
    }
}
