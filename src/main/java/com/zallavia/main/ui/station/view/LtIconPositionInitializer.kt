package com.zallavia.main.ui.station.view

import com.blankj.utilcode.util.SizeUtils

/**
 * Top-left corner of the top-left icon, placed near the top of the inner circle.
 */
internal class LtIconPositionInitializer(private val view: StationTopologyPSView) : () -> FloatArray {
    /**
     * The icon top sits 15dp below the inner circle's top edge, so a bitmap taller than the radius
     * reaches past the node center.
     */
    override fun invoke() = floatArrayOf(
        view.mLtPosition[0] - view.ltBitmap.width / 2,
        view.mLtPosition[1] - view.circleRadioInner + SizeUtils.dp2px(15f)
    )
}
