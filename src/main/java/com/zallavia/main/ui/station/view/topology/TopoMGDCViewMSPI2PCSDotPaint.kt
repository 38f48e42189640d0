/*
 * Builds a transparent fill paint for dots on the SPI-to-PCS path, and each call returns a new
 * Paint.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import com.blankj.utilcode.util.SizeUtils

/**
 *   desc    :  画圆点路径
 */
internal object TopoMGDCViewMSPI2PCSDotPaint : () -> Paint {

    override fun invoke(): Paint {
        return Paint().apply {
            strokeWidth = SizeUtils.dp2px(10f).toFloat()
            style = Paint.Style.FILL
            isAntiAlias = true
            // With no color set, alpha 0 keeps the dot invisible until a caller raises alpha.
            alpha = 0
        }
    }
}
