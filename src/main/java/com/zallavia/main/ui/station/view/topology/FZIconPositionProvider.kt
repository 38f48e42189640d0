/*
 * Returns the FZ bitmap's draw point. The width is halved with integer division, so a width of 45
 * moves x left by 22.
 */
package com.zallavia.main.ui.station.view.topology

internal class FZIconPositionProvider(private val view: TopoMGACView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
                view.mFZPosition[0] - view.FZBitmap.width / 2,
                view.mFZPosition[1] - view.circleRadioInner + view.FZBitmap.height / 1.3f
        )
    }
}
