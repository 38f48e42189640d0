/*
 * Builds a new two-point Path from the bottom of CF's outer circle to the CenterB point, using
 * positions read at call time.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * CF到CenterB的链路动画的path
 */
internal class CF2CenterBLinePathLambda(
    val topoView: TopoMGDCView
): Lambda<Path>(0), Function0<Path> {

    override fun invoke(): Path {
        return Path().apply {
            // Starting one outer radius below the CF center keeps the line off the ring. When
            // CenterB comes from CenterBPositionLambda it shares CF's x, so the segment is
            // vertical.
            moveTo(topoView.mCFPosition[0], topoView.mCFPosition[1] + topoView.circleRadioOuter)
            lineTo(topoView.mCenterBPosition[0], topoView.mCenterBPosition[1])
        }
    }

}
