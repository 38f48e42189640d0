package com.zallavia.main.ui.station.view

import com.blankj.utilcode.util.SizeUtils

/**
 * Top-left corner of the bottom-right icon, placed near the top of the inner circle.
 */
internal class RbIconPositionInitializer(private val view: StationTopologyPSView) : () -> FloatArray {
    /**
     * rbBitmap and mRbPosition must be set before this call; the y offset does not depend on the
     * bitmap height.
     */
    override fun invoke() = floatArrayOf(
        view.mRbPosition[0] - view.rbBitmap.width / 2,
        view.mRbPosition[1] - view.circleRadioInner + SizeUtils.dp2px(15f)
    )
}
