/*
 * Places the SPI center straight below the PV center, one outer-circle diameter plus dp_26 lower.
 */
package com.zallavia.main.ui.station.view.topology

import com.hjq.demo.R

/**
 *   desc    :  SPI 的位置，位于光伏正下方
 */
internal class TopoMGDCViewMSPIPosition(private val topo: TopoMGDCView) : () -> FloatArray {

    /**
     * Taking PV y as 43, circleRadioOuter as 20 and dp_26 as 26 gives SPI y = 43 + 40 + 26 = 109,
     * which leaves a 26 gap between the circles.
     */
    override fun invoke(): FloatArray {
        return floatArrayOf(
            topo.mPVPosition[0],
            topo.mPVPosition[1] + topo.circleRadioOuter * 2 + topo.getDp(R.dimen.dp_26)
        )
    }

}
