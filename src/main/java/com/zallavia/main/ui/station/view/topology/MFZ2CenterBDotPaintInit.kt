/*
 * Singleton factory for the moving dot paint on the FZ to B line; each call returns a separate
 * Paint.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import com.blankj.utilcode.util.SizeUtils

/**
 * 拓扑图，FZ到B中心点的动态效果
 *
 */
internal object MFZ2CenterBDotPaintInit : () -> Paint {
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
