/*
 * Places CF to the right of PV by two outer radii plus dp_108, and vertically midway between PV
 * and SPI. For example, a PV y of 100 and an SPI y of 300 give 200.
 */
package com.zallavia.main.ui.station.view.topology

import com.hjq.demo.R

internal class CFPositionProvider(private val view: TopoMGACView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
                view.mPVPosition[0] + 2 * view.circleRadioOuter + view.getDp(R.dimen.dp_108),
                (view.mPVPosition[1] + view.mSPIPosition[1]) / 2
        )
    }
}
