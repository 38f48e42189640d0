/*
 * Puts CenterB at CF's x, halfway between the SPI and PCS y values, so it shares its y with
 * CenterAPostionLambda.
 */
package com.zallavia.main.ui.station.view.topology

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

//中心点位置
internal class CenterBPositionLambda(
    val topoView: TopoMGDCView
): Lambda<FloatArray>(0), Function0<FloatArray> {

    override fun invoke(): FloatArray {
        // CF x 396, SPI y 100 and PCS y 300 give (396, 200).
        return floatArrayOf(topoView.mCFPosition[0], topoView.mSPIPosition[1] + (topoView.mPCSPosition[1] - topoView.mSPIPosition[1]) / 2)
    }
}
