/*
 * Places center A at SPI's x, halfway from SPI down to PCS. For example, an SPI y of 200 and a PCS
 * y of 600 give 400.
 */
package com.zallavia.main.ui.station.view.topology

internal class CenterAPostionProvider(private val view: TopoMGACView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
                view.mSPIPosition[0],
                view.mSPIPosition[1] + (view.mPCSPosition[1] - view.mSPIPosition[1]) / 2
        )
    }
}
