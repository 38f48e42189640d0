package com.zallavia.main.ui.station.view.topology

import com.blankj.utilcode.util.SizeUtils

/**
 * Battery sits 61 dp from the left edge and 52 dp below the centre point.
 */
internal class BatteryPositionProvider(private val topoView: TopoPSView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
            SizeUtils.dp2px(61f).toFloat(), topoView.mCenterPosition[1] + SizeUtils.dp2px(52f)
        )
    }
}
