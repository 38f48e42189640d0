/*
 * Gives the PV node centre as an x,y pair. Both coordinates are view.getDp of dp_43.
 */
package com.zallavia.main.ui.station.view.topology

import com.hjq.demo.R
import kotlin.jvm.functions.Function0

internal class PvPositionInit(private val view: TopoMGACView) : Function0<FloatArray> {

    override fun invoke(): FloatArray =
        floatArrayOf(view.getDp(R.dimen.dp_43), view.getDp(R.dimen.dp_43))
}
