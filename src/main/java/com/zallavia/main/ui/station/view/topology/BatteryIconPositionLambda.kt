/*
 * Computes where the battery bitmap goes from the battery center, the inner radius and the bitmap
 * size, all read at call time.
 */
package com.zallavia.main.ui.station.view.topology

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class BatteryIconPositionLambda(
    val topoView: TopoMGDCView
): Lambda<FloatArray>(0), Function0<FloatArray> {

    override fun invoke(): FloatArray {
        // Width / 2 is integer division. Center y 458, inner radius 30 and height 52 give y = 458
        // - 30 + 40 = 468.
        return floatArrayOf(topoView.mBatteryPosition[0] - topoView.BatteryBitmap.width / 2, topoView.mBatteryPosition[1] - topoView.circleRadioInner + topoView.BatteryBitmap.height / (1.3f))
    }
}
