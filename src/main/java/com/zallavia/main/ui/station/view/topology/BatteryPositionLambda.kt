/*
 * Places the battery center at the PCS x, lower by two outer radii plus the dp_26 dimension.
 */
package com.zallavia.main.ui.station.view.topology

import com.hjq.demo.R

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class BatteryPositionLambda(
    val topoView: TopoMGDCView
): Lambda<FloatArray>(0), Function0<FloatArray> {
   override fun invoke(): FloatArray {
       // PCS y 300, outer radius 40 and getDp returning 78 give y = 300 + 80 + 78 = 458.
       return floatArrayOf(topoView.mPCSPosition[0], topoView.mPCSPosition[1] + topoView.circleRadioOuter * 2 + topoView.getDp(R.dimen.dp_26))
    }
}
