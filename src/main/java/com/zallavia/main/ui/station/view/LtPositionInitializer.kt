package com.zallavia.main.ui.station.view

import com.blankj.utilcode.util.SizeUtils

/**
 * Center of the top-left node, 61dp in from the left and top edges.
 */
internal object LtPositionInitializer : () -> FloatArray {
    /**
     * Depends only on density, not view size, so it can be an object; with density 3, 61dp gives
     * 183px.
     */
    override fun invoke() = floatArrayOf(
        SizeUtils.dp2px(61f).toFloat(),
        SizeUtils.dp2px(61f).toFloat()
    )
}
