/*
 * Computes where the SPI bitmap goes from SPI's center, the inner radius and the bitmap size at
 * call time.
 */
package com.zallavia.main.ui.station.view.topology

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class SPIIconPositionLambda(
    val topoView: TopoMGDCView
): Lambda<FloatArray>(0), Function0<FloatArray> {

   override fun invoke(): FloatArray {
       // SPI at (100, 100), radius 30 and a 47 by 65 bitmap give x = 100 - 23 = 77 and y = 100 -
       // 30 + 50 = 120.
       return floatArrayOf(topoView.mSPIPosition[0] - topoView.SPIBitmap.width / 2, topoView.mSPIPosition[1] - topoView.circleRadioInner + topoView.SPIBitmap.height / (1.3f))
   }
}
