/*
 * Top-left point that centres SRBitmap on mSRPosition; halving the Int size truncates, so an odd
 * size sits half a pixel off.
 */
package com.zallavia.main.ui.station.view.topology

/**
 * 光照图标的位置
 */
internal class SRIconPositionFunction(private val topoView: TopoMPSView) : () -> FloatArray {

    override fun invoke(): FloatArray =
        floatArrayOf(
            topoView.mSRPosition[0] - topoView.SRBitmap.width / 2,
            topoView.mSRPosition[1] - topoView.SRBitmap.height / 2
        )
}
