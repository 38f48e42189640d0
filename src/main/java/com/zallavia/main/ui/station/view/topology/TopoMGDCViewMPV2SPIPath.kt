/*
 * Builds the straight path running from the bottom edge of the PV circle down to the top edge of
 * the SPI circle.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

/**
 *   desc    :  生成画圆点路径
 */
internal class TopoMGDCViewMPV2SPIPath(private val topo: TopoMGDCView) : () -> Path {

    override fun invoke(): Path {
        return Path().apply {
            // Offsetting both ends by circleRadioOuter keeps the line outside both outer rings,
            // and both points share one x, so the line is vertical.
            moveTo(topo.mPVPosition[0], topo.mPVPosition[1] + topo.circleRadioOuter)
            lineTo(topo.mSPIPosition[0], topo.mSPIPosition[1] - topo.circleRadioOuter)
        }
    }
}
