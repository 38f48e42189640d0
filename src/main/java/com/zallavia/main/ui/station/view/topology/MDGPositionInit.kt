/*
 * Computes the DG center from the SPI and PCS centers, which must already be set.
 */
package com.zallavia.main.ui.station.view.topology

import com.hjq.demo.R

/**
 * 拓扑图，DG的中心点坐标
 *
 */
internal class MDGPositionInit(private val view: TopoMGACView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return FloatArray(2).apply {
            // Adding two outer radii to dp_206 leaves a dp_206 gap between the circle edges when
            // both circles use circleRadioOuter.
            this[0] = view.mSPIPosition[0] + view.circleRadioOuter * 2 + view.getDp(R.dimen.dp_206)
            this[1] = (view.mSPIPosition[1] + view.mPCSPosition[1]) / 2
        }
    }
}
