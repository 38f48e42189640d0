/*
 * Builds a new path from one circleRadioOuter above the PCS centre straight to mCenterAPostion, so
 * the line begins above the centre point rather than on it.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

internal class TopoMGDCViewPCS2CenterLinePath(val view: TopoMGDCView) : () -> Path {
    override fun invoke(): Path {
        return Path().apply {
            this.moveTo(view.mPCSPosition[0], view.mPCSPosition[1] - view.circleRadioOuter )
            this.lineTo(view.mCenterAPostion[0],  view.mCenterAPostion[1])
        }
    }
}
