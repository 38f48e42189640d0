/*
 * Top-left corner that centres LoadBitmap on mLoadPosition. Halving uses integer division, so odd
 * sizes are off by half a pixel.
 */
package com.zallavia.main.ui.station.view.topology

/**
 * 负载图标绘制位置（左上角）
 */
internal class LoadIconPositionProvider(private val topoView: TopoPSView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
            topoView.mLoadPosition[0] - topoView.LoadBitmap.width / 2,
            topoView.mLoadPosition[1] - topoView.LoadBitmap.height / 2
        )
    }
}
