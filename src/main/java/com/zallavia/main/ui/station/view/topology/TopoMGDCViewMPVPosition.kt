/*
 * Returns the PV circle center as a new [x, y] array, with both coordinates taken from the dp_43
 * dimension through topo.getDp.
 */
package com.zallavia.main.ui.station.view.topology

import com.hjq.demo.R

/**
 *   desc    :  光伏的位置
 */
internal class TopoMGDCViewMPVPosition(private val topo: TopoMGDCView) : () -> FloatArray {

    override fun invoke(): FloatArray {
        return floatArrayOf(
            topo.getDp(R.dimen.dp_43),
            topo.getDp(R.dimen.dp_43)
        )
    }

}
