/*
 * Returns the PCS bitmap's draw point. Unlike the other icon providers here, y adds height / 2
 * using integer division rather than height / 1.3f.
 */
package com.zallavia.main.ui.station.view.topology

internal class PCSIconPositionProvider(private val view: TopoMGACView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
                view.mPCSPosition[0] - view.PCSBitmap.width / 2,
                view.mPCSPosition[1] - view.circleRadioInner + view.PCSBitmap.height / 2
        )
    }
}
