/*
 * Returns the point where the battery bitmap is drawn. Its x is mBatteryPosition x minus half the
 * bitmap width, using integer division. Its y is offset by circleRadioInner and by height / 1.3f.
 */
package com.zallavia.main.ui.station.view.topology

internal class BatteryIconPositionProvider(private val view: TopoMGACView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
                view.mBatteryPosition[0] - view.BatteryBitmap.width / 2,
                view.mBatteryPosition[1] - view.circleRadioInner + view.BatteryBitmap.height / 1.3f
        )
    }
}
