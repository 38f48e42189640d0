/*
 * Puts FZ circleRadioOuter*2 + dp_108 right of PCS, at the y midway between PCS and the battery;
 * mPCSPosition must be set first.
 */
package com.zallavia.main.ui.station.view.topology

import com.hjq.demo.R

internal class TopoMGDCViewFZPosition(val view: TopoMGDCView): () -> FloatArray{
    override fun invoke(): FloatArray {
       return floatArrayOf(view.circleRadioOuter * 2 + view.mPCSPosition[0] + view.getDp(R.dimen.dp_108),(view.mPCSPosition[1]+view.mBatteryPosition[1]) / 2)
    }
}
