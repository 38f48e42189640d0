/*
 * Gives the top-left corner that centres centerBitmap on mCenterPosition: x 540 and width 97 give
 * 540 - 48 = 492, since halving the Int truncates.
 */
package com.zallavia.main.ui.station.view.topology

/**
 * 中心图标的位置
 */
internal class CenterIconPositionFunction(private val topoView: TopoMPSView) : () -> FloatArray {

    override fun invoke(): FloatArray =
        floatArrayOf(
            topoView.mCenterPosition[0] - topoView.centerBitmap.width / 2,
            topoView.mCenterPosition[1] - topoView.centerBitmap.height / 2
        )
}
