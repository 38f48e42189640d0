/*
 * Builds a new straight path from mCenterAPostion to mCenterBPosition, reading each array as x at
 * index 0 and y at index 1.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

internal class TopoMGDCViewCenterLinePath(val view: TopoMGDCView) : () -> Path {
    override fun invoke(): Path {
        return Path().apply {
            this.moveTo(view.mCenterAPostion[0], view.mCenterAPostion[1])
            this.lineTo(view.mCenterBPosition[0], view.mCenterBPosition[1])
        }
    }
}
