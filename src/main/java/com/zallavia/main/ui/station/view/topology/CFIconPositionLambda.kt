/*
 * Computes where the CF bitmap goes from CF's center, the inner radius and the bitmap size, by the
 * same rule as the other icon positions that divide the height by 1.3.
 */
package com.zallavia.main.ui.station.view.topology

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class CFIconPositionLambda(
    val topoView: TopoMGDCView
): Lambda<FloatArray>(0), Function0<FloatArray> {

   override fun invoke(): FloatArray {
        // Center (500, 200), inner radius 30 and a 48 by 52 bitmap give x = 476 and y = 200 - 30 +
        // 40 = 210.
        return floatArrayOf(topoView.mCFPosition[0] - topoView.CFBitmap.width / 2, topoView.mCFPosition[1] - topoView.circleRadioInner + topoView.CFBitmap.height / (1.3f))
    }
}
