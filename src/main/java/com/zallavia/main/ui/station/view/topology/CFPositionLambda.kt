/*
 * Places CF further along x from PV, by two outer radii plus the dp_108 dimension, at the vertical
 * midpoint of PV and SPI.
 */
package com.zallavia.main.ui.station.view.topology

import com.hjq.demo.R

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class CFPositionLambda(
    val topoView: TopoMGDCView
): Lambda<FloatArray>(0), Function0<FloatArray> {
    override fun invoke(): FloatArray {
        // PV at (100, 200), SPI y 400, radius 40 and getDp returning 216 give x = 100 + 80 + 216 =
        // 396 and y = 300.
        return floatArrayOf(topoView.mPVPosition[0] + topoView.circleRadioOuter * 2 + topoView.getDp(R.dimen.dp_108), (topoView.mPVPosition[1] + topoView.mSPIPosition[1]) / 2)
    }
}
