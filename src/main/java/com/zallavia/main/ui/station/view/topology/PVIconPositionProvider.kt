/*
 * Returns the PV bitmap's draw point: half its width left of mPVPosition, with y offset by
 * circleRadioInner and height / 1.3f.
 */
package com.zallavia.main.ui.station.view.topology

internal class PVIconPositionProvider(private val view: TopoMGACView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
                view.mPVPosition[0] - view.PVBitmap.width / 2,
                view.mPVPosition[1] - view.circleRadioInner + view.PVBitmap.height / 1.3f
        )
    }
}
