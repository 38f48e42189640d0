/*
 * Returns the top-left corner that centres centerBitmap on mCenterPosition. The width / 2 is
 * integer division, so a 45px width shifts the corner by 22.
 */
package com.zallavia.main.ui.station.view.topology

/**
 * 中心圆图标绘制位置（左上角）
 */
internal class CenterIconPositionProvider(private val topoView: TopoPSView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
            topoView.mCenterPosition[0] - topoView.centerBitmap.width / 2,
            topoView.mCenterPosition[1] - topoView.centerBitmap.height / 2
        )
    }
}
