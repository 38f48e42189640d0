/*
 * Builds the solid blue stroke paint for the inner SPI ring. Its width is view.circleInnerWidth,
 * so that value must be ready before invoke.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R
import kotlin.jvm.functions.Function0

internal class SpiPaintInnerInit(private val view: TopoMGACView) : Function0<Paint> {
    override fun invoke(): Paint = Paint().apply {
        color = ResourcesCompat.getColor(view.context.resources, R.color.kh_primary_color_blue_40a4d6, null)
        style = Paint.Style.STROKE
        // The inner ring's width is separate from circleOuterWidth, which the outer-ring paint
        // uses.
        strokeWidth = view.circleInnerWidth
        isAntiAlias = true
    }
}
