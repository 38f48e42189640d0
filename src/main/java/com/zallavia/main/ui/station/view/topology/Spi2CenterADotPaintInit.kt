/*
 * Gives a new filled, anti-aliased paint on each call. It needs no view because SizeUtils supplies
 * the 10dp width.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import com.blankj.utilcode.util.SizeUtils
import kotlin.jvm.functions.Function0

internal object Spi2CenterADotPaintInit : Function0<Paint> {
    override fun invoke(): Paint = Paint().apply {
        strokeWidth = SizeUtils.dp2px(10f).toFloat()
        style = Paint.Style.FILL
        isAntiAlias = true
        // Alpha 0 makes anything drawn with this paint invisible until its alpha is raised.
        alpha = 0
    }
}
