/*
 * Places the battery node at mPCSPosition's x, lower than PCS by two outer radii plus dp_26.
 */
package com.zallavia.main.ui.station.view.topology

import com.hjq.demo.R

internal class BatteryPositionProvider(private val view: TopoMGACView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
                view.mPCSPosition[0],
                view.mPCSPosition[1] + 2 * view.circleRadioOuter + view.getDp(R.dimen.dp_26)
        )
    }
}
