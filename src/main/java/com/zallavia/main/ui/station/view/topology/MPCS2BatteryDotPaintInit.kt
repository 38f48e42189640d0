/*
 * Singleton that hands out a new filled, anti-aliased dot paint for the PCS to battery animation.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import com.blankj.utilcode.util.SizeUtils

/**
 * 拓扑图，PCS到电池的动态效果
 *
 */
internal object MPCS2BatteryDotPaintInit : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            strokeWidth = SizeUtils.dp2px(10f).toFloat()
            style = Paint.Style.FILL
            isAntiAlias = true
            // Invisible until alpha is raised.
            alpha = 0
        }
    }
}
