/*
 * Returns the SPI bitmap's draw point: half its width left of mSPIPosition, with y offset by
 * circleRadioInner and height / 1.3f.
 */
package com.zallavia.main.ui.station.view.topology

internal class SPIIconPositionProvider(private val view: TopoMGACView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
                view.mSPIPosition[0] - view.SPIBitmap.width / 2,
                view.mSPIPosition[1] - view.circleRadioInner + view.SPIBitmap.height / 1.3f
        )
    }
}
