package com.zallavia.main.ui.station.view

import com.blankj.utilcode.util.SizeUtils

/**
 * Top-left corner of the top-right icon, placed near the top of the inner circle.
 */
internal class RtIconPositionInitializer(private val view: StationTopologyPSView) : () -> FloatArray {
    /**
     * rtBitmap and mRtPosition must be set before this call; the icon top is 15dp below the inner
     * circle's top.
     */
    override fun invoke() = floatArrayOf(
        view.mRtPosition[0] - view.rtBitmap.width / 2,
        view.mRtPosition[1] - view.circleRadioInner + SizeUtils.dp2px(15f)
    )
}
