/*
 * Puts CenterA at SPI's x, halfway between the SPI and PCS y values; CenterBPositionLambda uses
 * the same y.
 */
package com.zallavia.main.ui.station.view.topology

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

//centerA位置
internal class CenterAPostionLambda(
    val topoView: TopoMGDCView
): Lambda<FloatArray>(0), Function0<FloatArray> {

   override fun invoke(): FloatArray {
        // SPI y 100 and PCS y 300 give 100 + 200 / 2 = 200.
        return floatArrayOf(topoView.mSPIPosition[0], topoView.mSPIPosition[1] + (topoView.mPCSPosition[1] - topoView.mSPIPosition[1]) / 2)
    }
}
