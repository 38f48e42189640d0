/*
 * Computes where the PV bitmap goes from PV's center, the inner radius and the bitmap size, all
 * read when invoked.
 */
package com.zallavia.main.ui.station.view.topology

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PVIconPositionLambda(
    val topoView: TopoMGDCView
): Lambda<FloatArray>(0), Function0<FloatArray> {

   override fun invoke(): FloatArray {
        // PV at (100, 200), radius 30 and a 48 by 52 bitmap give x = 76 and y = 200 - 30 + 40 =
        // 210.
        return  floatArrayOf(topoView.mPVPosition[0] - topoView.PVBitmap.width / 2, topoView.mPVPosition[1] - topoView.circleRadioInner + topoView.PVBitmap.height / (1.3f))
    }
}
