package com.zallavia.main.ui.station.view

import com.blankj.utilcode.util.SizeUtils

/**
 * Center of the bottom-left node, 61dp in from the left and bottom edges.
 */
internal class LbPositionInitializer(private val view: StationTopologyPSView) : () -> FloatArray {
    /**
     * The y depends on view.height, so it reads as -61dp in pixels when called before layout.
     */
    override fun invoke() = floatArrayOf(
        SizeUtils.dp2px(61f).toFloat(),
        view.height.toFloat() - SizeUtils.dp2px(61f)
    )
}
