package com.zallavia.main.ui.station.view

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

/**
 * Center of the bottom-right node, 61dp in from the right and bottom edges.
 */
internal class RbPositionInitializer(private val view: StationTopologyPSView) : () -> FloatArray {
    /**
     * For a 1080px screen at density 3, x is 1080 - 183 = 897; y needs view.height, so this only
     * makes sense after layout.
     */
    override fun invoke() = floatArrayOf(
        ScreenUtils.getScreenWidth().toFloat() - SizeUtils.dp2px(61f),
        view.height.toFloat() - SizeUtils.dp2px(61f)
    )
}
