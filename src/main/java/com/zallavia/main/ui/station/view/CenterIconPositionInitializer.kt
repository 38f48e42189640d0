package com.zallavia.main.ui.station.view

/**
 * Top-left corner of the center icon, so the bitmap is centered on the center circle.
 */
internal class CenterIconPositionInitializer(private val view: StationTopologyPSView) : () -> FloatArray {
    /**
     * Reads mCenterPosition and centerBitmap on every call, so both must be set first; Int
     * division drops half a pixel on odd bitmap sizes.
     */
    override fun invoke() = floatArrayOf(
        view.mCenterPosition[0] - view.centerBitmap.width / 2,
        view.mCenterPosition[1] - view.centerBitmap.height / 2
    )
}
