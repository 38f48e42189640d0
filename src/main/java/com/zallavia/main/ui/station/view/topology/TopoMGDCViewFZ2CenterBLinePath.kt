/*
 * Builds a new path that starts circleRadioOuter above mFZPosition, since a smaller y is higher on
 * the canvas, and runs straight to mCenterBPosition.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

internal class TopoMGDCViewFZ2CenterBLinePath(val view: TopoMGDCView) : () -> Path {
    override fun invoke(): Path {
        return Path().apply {
            this.moveTo(view.mFZPosition[0], view.mFZPosition[1] - view.circleRadioOuter )
            this.lineTo(view.mCenterBPosition[0],  view.mCenterBPosition[1])
        }
    }
}
