package com.zallavia.main.ui.station.view

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

/**
 * Center of the top-right node, 61dp in from the right and top edges.
 */
internal object RtPositionInitializer : () -> FloatArray {
    /**
     * Uses the screen width, so it lines up with the view's right edge only when the view is full
     * width.
     */
    override fun invoke() = floatArrayOf(
        ScreenUtils.getScreenWidth().toFloat() - SizeUtils.dp2px(61f),
        SizeUtils.dp2px(61f).toFloat()
    )
}
