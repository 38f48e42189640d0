/*
 * Returns the CF bitmap's draw point: half its width left of mCFPosition, and offset vertically by
 * circleRadioInner and height / 1.3f.
 */
package com.zallavia.main.ui.station.view.topology

internal class CFIconPositionProvider(private val view: TopoMGACView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
                view.mCFPosition[0] - view.CFBitmap.width / 2,
                view.mCFPosition[1] - view.circleRadioInner + view.CFBitmap.height / 1.3f
        )
    }
}
