/*
 * Builds an elbow-shaped path from the left edge of the SPI circle to the PCS, turning at a column
 * dp_13 left of the circle.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Path

import com.hjq.demo.R

/**
 *   desc    :  生成画圆点路径
 */
internal class TopoMGDCViewMSPI2PCSPath(private val topo: TopoMGDCView) : () -> Path {

    override fun invoke(): Path {
        return Path().apply {
            moveTo(topo.mSPIPosition[0] - topo.circleRadioOuter, topo.mSPIPosition[1])
            // This step runs horizontally left by dp_13 from the circle edge to the turning
            // column.
            lineTo(
                topo.mSPIPosition[0] - topo.circleRadioOuter - topo.getDp(R.dimen.dp_13),
                topo.mSPIPosition[1]
            )
            // The vertical leg ends halfway between the PCS and battery heights, so with PCS y 100
            // and battery y 200 it stops at 150.
            lineTo(
                topo.mSPIPosition[0] - topo.circleRadioOuter - topo.getDp(R.dimen.dp_13),
                topo.mPCSPosition[1] + (topo.mBatteryPosition[1] - topo.mPCSPosition[1]) / 2f
            )
            // This step runs horizontally at that height to the PCS center x.
            lineTo(
                topo.mPCSPosition[0],
                topo.mPCSPosition[1] + (topo.mBatteryPosition[1] - topo.mPCSPosition[1]) / 2f
            )
        }
    }
}
