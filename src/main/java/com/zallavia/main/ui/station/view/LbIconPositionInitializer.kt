package com.zallavia.main.ui.station.view

import com.blankj.utilcode.util.SizeUtils

/**
 * Top-left corner of the bottom-left icon, placed near the top of the inner circle.
 */
internal class LbIconPositionInitializer(private val view: StationTopologyPSView) : () -> FloatArray {
    /**
     * The x is centered on the node, but the y is the top of the inner circle pushed 15dp down,
     * not a centered bitmap.
     */
    override fun invoke() = floatArrayOf(
        view.mLbPosition[0] - view.lbBitmap.width / 2,
        view.mLbPosition[1] - view.circleRadioInner + SizeUtils.dp2px(15f)
    )
}
