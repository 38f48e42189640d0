/*
 * Computes where the DG bitmap goes from DG's center, the inner radius and the bitmap size, all
 * read when invoked.
 */
package com.zallavia.main.ui.station.view.topology

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class DGIconPositionLambda(
    val topoView: TopoMGDCView
): Lambda<FloatArray>(0), Function0<FloatArray> {

   override fun invoke(): FloatArray {
        // Width / 2 is integer division. DG at (700, 300), radius 30 and a 45 by 26 bitmap give x
        // = 678 and y = 300 - 30 + 20 = 290.
        return floatArrayOf(topoView.mDGPosition[0] - topoView.DGBitmap.width / 2, topoView.mDGPosition[1] - topoView.circleRadioInner + topoView.DGBitmap.height / (1.3f))
    }
}
