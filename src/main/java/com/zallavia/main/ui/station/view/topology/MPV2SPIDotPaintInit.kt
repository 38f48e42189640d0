/*
 * Singleton that returns a new filled dot paint for the PV to SPI animation on each call.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import com.blankj.utilcode.util.SizeUtils

/**
 * 拓扑图，PV到SPI的动态效果
 *
 */
internal object MPV2SPIDotPaintInit : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            strokeWidth = SizeUtils.dp2px(10f).toFloat()
            style = Paint.Style.FILL
            isAntiAlias = true
            // Hidden until alpha is raised.
            alpha = 0
        }
    }
}
