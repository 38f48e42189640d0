package com.zallavia.main.ui.station.view.topology

/**
 * PV图标绘制位置（左上角）
 */
internal class PVIconPositionProvider(private val topoView: TopoPSView) : () -> FloatArray {
    /**
     * Converts the PV centre to a top-left corner; half-sizes use integer division, so width 45
     * gives 22.
     */
    override fun invoke(): FloatArray {
        return floatArrayOf(
            topoView.mPVPosition[0] - topoView.PVBitmap.width / 2,
            topoView.mPVPosition[1] - topoView.PVBitmap.height / 2
        )
    }
}
