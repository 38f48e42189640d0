/*
 * Builds a new two-point Path along the battery's x, using the view's positions as they are when
 * invoked.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

//电池半圆转载电池直线动画的直线Path
internal class BatteryHalf2BatteryLinePathLambda(
    val topoView: TopoMGDCView
): Lambda<Path>(0), Function0<Path> {

   override fun invoke(): Path {
        return Path().apply {
            // Starts at the midpoint of the PCS and battery y values, so PCS y 300 and battery y
            // 458 give 300 + 158 / 2 = 379.
            moveTo(topoView.mBatteryPosition[0], topoView.mPCSPosition[1] + (topoView.mBatteryPosition[1] - topoView.mPCSPosition[1]) / 2)
            // Stops one outer radius short of the battery center, so with radius 40 the line ends
            // at y 418.
            lineTo(topoView.mBatteryPosition[0], topoView.mBatteryPosition[1] - topoView.circleRadioOuter)
        }
    }

}
