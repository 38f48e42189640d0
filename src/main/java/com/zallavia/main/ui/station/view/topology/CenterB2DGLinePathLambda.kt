/*
 * Builds a new straight Path from the CenterB point to the near edge of DG's outer circle, reading
 * both positions when invoked.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

//centerB到DG的链路动画的path
internal class CenterB2DGLinePathLambda(
    val topoView: TopoMGDCView
): Lambda<Path>(0), Function0<Path> {

   override fun invoke(): Path {
        return Path().apply {
            moveTo(topoView.mCenterBPosition[0], topoView.mCenterBPosition[1])
            // The line ends one outer radius before DG's center on x, at DG's y, so DG at (700,
            // 300) with radius 40 ends at (660, 300).
            lineTo(topoView.mDGPosition[0] - topoView.circleRadioOuter, topoView.mDGPosition[1])
        }
    }
}
