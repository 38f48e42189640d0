/*
 * Builds the PCS to A path from the view's current positions.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

/**
 * 拓扑图，PCS到A中心点的路线
 *
 */
internal class MPCS2CenterLinePathInit(private val view: TopoMGACView) : () -> Path {
    override fun invoke(): Path {
        return Path().apply {
            // Leaves from the top edge of PCS and ends exactly on point A.
            moveTo(view.mPCSPosition[0], view.mPCSPosition[1] - view.circleRadioOuter)
            lineTo(view.mCenterAPostion[0], view.mCenterAPostion[1])
        }
    }
}
