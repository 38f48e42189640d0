/*
 * Computes where the FZ bitmap goes from FZ's center, the inner radius and the bitmap size at call
 * time.
 */
package com.zallavia.main.ui.station.view.topology

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class FZIconPositionLambda(
    val topoView: TopoMGDCView
): Lambda<FloatArray>(0), Function0<FloatArray> {

   override fun invoke(): FloatArray {
        // The x offset is half the width, truncated, which centers the bitmap. For y, a 39 px tall
        // bitmap adds 39 / 1.3 = 30 after the radius is subtracted.
        return floatArrayOf(topoView.mFZPosition[0] - topoView.FZBitmap.width / 2, topoView.mFZPosition[1] - topoView.circleRadioInner + topoView.FZBitmap.height / (1.3f))
    }
}
