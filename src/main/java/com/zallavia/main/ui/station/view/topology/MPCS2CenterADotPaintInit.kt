/*
 * Stateless singleton; each call yields a new filled dot paint for the PCS to A animation.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import com.blankj.utilcode.util.SizeUtils

/**
 * 拓扑图，PCS到A中心点的动态效果
 *
 */
internal object MPCS2CenterADotPaintInit : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            strokeWidth = SizeUtils.dp2px(10f).toFloat()
            style = Paint.Style.FILL
            isAntiAlias = true
            // Hidden until alpha rises.
            alpha = 0
        }
    }
}
