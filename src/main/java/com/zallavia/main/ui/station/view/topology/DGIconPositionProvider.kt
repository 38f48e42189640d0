/*
 * Returns the DG bitmap's draw point: half its width left of mDGPosition, with y shifted by
 * circleRadioInner and height / 1.3f.
 */
package com.zallavia.main.ui.station.view.topology

internal class DGIconPositionProvider(private val view: TopoMGACView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
                view.mDGPosition[0] - view.DGBitmap.width / 2,
                view.mDGPosition[1] - view.circleRadioInner + view.DGBitmap.height / 1.3f
        )
    }
}
