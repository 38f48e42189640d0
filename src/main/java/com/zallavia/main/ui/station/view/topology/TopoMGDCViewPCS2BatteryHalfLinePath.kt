/*
 * Builds a new path from circleRadioOuter below the PCS centre to the battery's x, ending halfway
 * down between PCS and battery.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

internal class TopoMGDCViewPCS2BatteryHalfLinePath(val view: TopoMGDCView) : () -> Path {
    override fun invoke(): Path {
        return Path().apply {
            this.moveTo(view.mPCSPosition[0], view.mPCSPosition[1] + view.circleRadioOuter )
            // With a PCS y of 100 and a battery y of 300, the end y is 100 + 200 / 2 = 200.
            this.lineTo(view.mBatteryPosition[0],  view.mPCSPosition[1] + (view.mBatteryPosition[1] - view.mPCSPosition[1]) /2 )
        }
    }
}
