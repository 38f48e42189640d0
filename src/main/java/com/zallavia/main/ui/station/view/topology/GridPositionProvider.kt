/*
 * Places the grid node 61dp in from the screen's right edge and 52dp above mCenterPosition, which
 * must be set first. At 1080px and 3x, x is 897.
 */
package com.zallavia.main.ui.station.view.topology

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

internal class GridPositionProvider(private val topoView: TopoPSView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
            ScreenUtils.getScreenWidth().toFloat() - SizeUtils.dp2px(61f),
            topoView.mCenterPosition[1] - SizeUtils.dp2px(52f)
        )
    }
}
