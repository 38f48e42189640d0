/*
 * Computes where the PCS bitmap goes from the PCS center, the inner radius and the bitmap size.
 * Unlike the other icon positions, it adds half the height rather than height / 1.3.
 */
package com.zallavia.main.ui.station.view.topology

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class PCSIconPositionLambda(
    val topoView: TopoMGDCView
): Lambda<FloatArray>(0), Function0<FloatArray> {

   override fun invoke(): FloatArray {
        // Both halves use integer division: center (200, 300), radius 30 and a 45 by 45 bitmap
        // give x = 178 and y = 300 - 30 + 22 = 292.
        return floatArrayOf(topoView.mPCSPosition[0] - topoView.PCSBitmap.width / 2, topoView.mPCSPosition[1] - topoView.circleRadioInner + topoView.PCSBitmap.height / 2)
    }
}
