/*
 * Builds the PV to SPI path from the current centers.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

/**
 * 拓扑图，PV到SPI的虚线的路线
 *
 */
internal class MPV2SPIPathInit(private val view: TopoMGACView) : () -> Path {
    override fun invoke(): Path {
        return Path().apply {
            // Runs from circleRadioOuter below the PV center to the same distance above the SPI
            // center.
            moveTo(view.mPVPosition[0], view.mPVPosition[1] + view.circleRadioOuter)
            lineTo(view.mSPIPosition[0], view.mSPIPosition[1] - view.circleRadioOuter)
        }
    }
}
