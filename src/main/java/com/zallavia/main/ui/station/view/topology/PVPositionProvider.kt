/*
 * Places the PV node 61dp from the screen's left edge, level with the grid node and 52dp above the
 * centre.
 */
package com.zallavia.main.ui.station.view.topology

import com.blankj.utilcode.util.SizeUtils

internal class PVPositionProvider(private val topoView: TopoPSView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
            SizeUtils.dp2px(61f).toFloat(), topoView.mCenterPosition[1] - SizeUtils.dp2px(52f)
        )
    }
}
