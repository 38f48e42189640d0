/*
 * Places center B at CF's x. It uses the same y formula as center A, so its y is midway between
 * SPI and PCS.
 */
package com.zallavia.main.ui.station.view.topology

internal class CenterBPositionProvider(private val view: TopoMGACView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
                view.mCFPosition[0],
                view.mSPIPosition[1] + (view.mPCSPosition[1] - view.mSPIPosition[1]) / 2
        )
    }
}
