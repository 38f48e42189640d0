/*
 * Builds the straight FZ to B path from the view's current positions.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

/**
 * 拓扑图，FZ到B中心点的路线
 *
 */
internal class MFZ2CenterBLinePathInit(private val view: TopoMGACView) : () -> Path {
    override fun invoke(): Path {
        return Path().apply {
            // Starts at the top edge of the FZ circle, not at its center.
            moveTo(view.mFZPosition[0], view.mFZPosition[1] - view.circleRadioOuter)
            lineTo(view.mCenterBPosition[0], view.mCenterBPosition[1])
        }
    }
}
