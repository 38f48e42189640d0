/*
 * Builds the PCS to battery path from the view's current centers.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

/**
 * 拓扑图，PCS到电池的虚线的路线
 *
 */
internal class MPCS2BatteryLinePathInit(private val view: TopoMGACView) : () -> Path {
    override fun invoke(): Path {
        return Path().apply {
            // Screen y grows downward, so the line runs from the bottom edge of PCS to the top
            // edge of the battery.
            moveTo(view.mPCSPosition[0], view.mPCSPosition[1] + view.circleRadioOuter)
            lineTo(view.mBatteryPosition[0], view.mBatteryPosition[1] - view.circleRadioOuter)
        }
    }
}
