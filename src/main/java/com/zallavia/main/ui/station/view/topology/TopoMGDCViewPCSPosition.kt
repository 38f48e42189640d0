/*
 * Places PCS at SPI's x, circleRadioOuter*2 + dp_54 below SPI; the DG and FZ positions read this
 * result.
 */
package com.zallavia.main.ui.station.view.topology

import com.hjq.demo.R

internal class TopoMGDCViewPCSPosition(val view: TopoMGDCView): () -> FloatArray{
    override fun invoke(): FloatArray {
       return floatArrayOf( view.mSPIPosition[0] , view.circleRadioOuter * 2 + view.mSPIPosition[1]+ view.getDp(R.dimen.dp_54))
    }
}
