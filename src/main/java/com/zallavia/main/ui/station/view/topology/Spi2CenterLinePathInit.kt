/*
 * Builds a two-point straight path from the SPI circle to view.mCenterAPostion. Both position
 * arrays must be set before it is invoked.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path
import kotlin.jvm.functions.Function0

internal class Spi2CenterLinePathInit(private val view: TopoMGACView) : Function0<Path> {
    override fun invoke(): Path = Path().apply {
        // Adding circleRadioOuter to y moves the start to the bottom edge of the outer circle
        // rather than its centre, because screen y grows downward.
        moveTo(view.mSPIPosition[0], view.mSPIPosition[1] + view.circleRadioOuter)
        lineTo(view.mCenterAPostion[0], view.mCenterAPostion[1])
    }
}
