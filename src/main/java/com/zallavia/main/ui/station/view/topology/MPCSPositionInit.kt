/*
 * Places the PCS center below SPI, on the same x.
 */
package com.zallavia.main.ui.station.view.topology

import com.hjq.demo.R

/**
 * 拓扑图，PCS的中心点坐标
 *
 */
internal class MPCSPositionInit(private val view: TopoMGACView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        // The centers sit two outer radii plus dp_54 apart, which leaves a dp_54 gap between the
        // circle edges.
        return floatArrayOf(
            view.mSPIPosition[0],
            view.mSPIPosition[1] + view.circleRadioOuter * 2 + view.getDp(R.dimen.dp_54)
        )
    }
}
