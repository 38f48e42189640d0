/*
 * Builds the path from mCenterAPostion to mCenterBPosition. When these arrays hold the center A
 * and center B results, both share one y, so the path is horizontal.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

internal class CenterLinePathProvider(private val view: TopoMGACView) : () -> Path {
    override fun invoke(): Path {
        return Path().apply {
            moveTo(view.mCenterAPostion[0], view.mCenterAPostion[1])
            lineTo(view.mCenterBPosition[0], view.mCenterBPosition[1])
        }
    }
}
