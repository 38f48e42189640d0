/*
 * Builds a straight path from one outer radius below mCFPosition to mCenterBPosition. Both arrays
 * must hold values before this is called.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

internal class CF2CenterBLinePathProvider(private val view: TopoMGACView) : () -> Path {
    override fun invoke(): Path {
        return Path().apply {
            moveTo(view.mCFPosition[0], view.mCFPosition[1] + view.circleRadioOuter)
            lineTo(view.mCenterBPosition[0], view.mCenterBPosition[1])
        }
    }
}
