package com.zallavia.main.ui.station.view.topology

import com.hjq.demo.R

/**
 * 电池图标绘制位置（左上角）
 */
internal class BatteryIconPositionProvider(private val topoView: TopoPSView) : () -> FloatArray {
    /**
     * Subtracting half the bitmap size from the battery centre gives the top-left corner; the
     * extra one-dp lift lines the icon up with its circle.
     */
    override fun invoke(): FloatArray {
        return floatArrayOf(
            topoView.mBatteryPosition[0] - topoView.BatteryBitmap.width / 2,
            topoView.mBatteryPosition[1] - topoView.BatteryBitmap.height / 2 - topoView.context.resources
                .getDimension(R.dimen.dp_1)
        )
    }
}
