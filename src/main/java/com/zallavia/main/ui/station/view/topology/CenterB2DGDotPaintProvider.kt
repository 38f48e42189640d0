/*
 * A singleton that returns a new filled, anti-aliased Paint with a 10dp stroke width and alpha 0
 * on each call. Its color is left at the default.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import com.blankj.utilcode.util.SizeUtils

internal object CenterB2DGDotPaintProvider : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            strokeWidth = SizeUtils.dp2px(10f).toFloat()
            style = Paint.Style.FILL
            isAntiAlias = true
            alpha = 0
        }
    }
}
