/*
 * A singleton whose invoke returns a new filled, anti-aliased Paint with a 10dp stroke width and
 * alpha 0. No color is set, so it keeps the default.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import com.blankj.utilcode.util.SizeUtils

internal object CF2CenterBDotPaintProvider : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            strokeWidth = SizeUtils.dp2px(10f).toFloat()
            style = Paint.Style.FILL
            isAntiAlias = true
            alpha = 0
        }
    }
}
