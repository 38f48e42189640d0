/*
 * Places the load node 61dp from the screen's right edge and 52dp below mCenterPosition, mirroring
 * the grid node. The centre must be set first.
 */
package com.zallavia.main.ui.station.view.topology

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

internal class LoadPositionProvider(private val topoView: TopoPSView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
            ScreenUtils.getScreenWidth().toFloat() - SizeUtils.dp2px(61f),
            topoView.mCenterPosition[1] + SizeUtils.dp2px(52f)
        )
    }
}
