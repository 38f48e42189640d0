/*
 * Places the SPI node directly below the PV node. For example, PV y 43, radius 20 and gap 26 give
 * y 43+40+26=109.
 */
package com.zallavia.main.ui.station.view.topology

import com.hjq.demo.R
import kotlin.jvm.functions.Function0

internal class SpiPositionInit(private val view: TopoMGACView) : Function0<FloatArray> {
    override fun invoke(): FloatArray = floatArrayOf(
        view.mPVPosition[0],
        view.mPVPosition[1] + view.circleRadioOuter * 2 + view.getDp(R.dimen.dp_26)
    )
}
