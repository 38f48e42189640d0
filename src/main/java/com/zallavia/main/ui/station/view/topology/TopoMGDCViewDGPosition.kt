/*
 * Puts DG circleRadioOuter*2 + dp_206 right of SPI, at the y midway between PCS and SPI; y values
 * 100 and 300 give 200.
 */
package com.zallavia.main.ui.station.view.topology

import com.hjq.demo.R

internal class TopoMGDCViewDGPosition(val view: TopoMGDCView): () -> FloatArray{
    override fun invoke(): FloatArray {
       return floatArrayOf(view.circleRadioOuter * 2 + view.mSPIPosition[0] + view.getDp(R.dimen.dp_206),(view.mPCSPosition[1]+view.mSPIPosition[1]) / 2)
    }
}
