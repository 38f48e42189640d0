/*
 * Formats an axis value the same way as LineDataScaleFormatter: the float's string form goes to
 * NumberUtil.parseDoubleScale with scale 2 and true.
 */
package com.zallavia.main.ui.station.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.hjq.base.util.NumberUtil

/**
 * 保留两位小数
 */
internal class LineDataScaleFormatter2 : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return NumberUtil.parseDoubleScale(value.toString(), 2,true)
    }
}
