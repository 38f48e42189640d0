/*
 * Builds a straight path from mCenterBPosition to the point one outer radius left of mDGPosition,
 * at DG's y.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

internal class CenterB2DGLinePathProvider(private val view: TopoMGACView) : () -> Path {
    override fun invoke(): Path {
        return Path().apply {
            moveTo(view.mCenterBPosition[0], view.mCenterBPosition[1])
            lineTo(view.mDGPosition[0] - view.circleRadioOuter, view.mDGPosition[1])
        }
    }
}
