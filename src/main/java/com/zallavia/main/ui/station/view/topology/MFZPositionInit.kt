/*
 * Computes the FZ center from the PCS and battery centers, which must be set first.
 */
package com.zallavia.main.ui.station.view.topology

import com.hjq.demo.R

/**
 * 拓扑图，FZ的中心点坐标
 *
 */
internal class MFZPositionInit(private val view: TopoMGACView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return FloatArray(2).apply {
            this[0] = view.mPCSPosition[0] + view.circleRadioOuter * 2 + view.getDp(R.dimen.dp_108)
            // This takes the midpoint, so a PCS y of 100 and a battery y of 300 give 200.
            this[1] = (view.mPCSPosition[1] + view.mBatteryPosition[1]) / 2
        }
    }
}
