package com.zallavia.main.ui.station.view

import com.blankj.utilcode.util.ScreenUtils

/**
 * Center of the center node: half the screen width, half the view height.
 */
internal class CenterPositionInitializer(private val view: StationTopologyPSView) : () -> FloatArray {
    /**
     * The x uses the screen width, not the view width, so the node is centered only when the view
     * spans the full screen; the y is 0 until layout.
     */
    override fun invoke() =
        floatArrayOf(ScreenUtils.getScreenWidth().toFloat() / 2, view.height.toFloat() / 2)
}
