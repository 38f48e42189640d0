/*
 * Makes a fresh filled, anti-aliased paint with a 10 dp stroke width, starting at alpha 0 so it
 * stays invisible until its alpha is raised.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import com.blankj.utilcode.util.SizeUtils

internal object TopoMGDCViewPCS2BatteryHalfDotPaint  : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            this.strokeWidth = SizeUtils.dp2px(10f).toFloat()
            this.style = Paint.Style.FILL
            this.isAntiAlias = true
            this.alpha = 0
        }
    }
}
