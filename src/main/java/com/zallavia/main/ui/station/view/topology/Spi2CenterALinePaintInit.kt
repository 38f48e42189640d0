/*
 * Builds the grey dashed stroke paint for the line from the SPI node to center A. Stroke width
 * comes from SizeUtils; the dash lengths come from the view's dimensions.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.DashPathEffect
import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R
import kotlin.jvm.functions.Function0

internal class Spi2CenterALinePaintInit(private val view: TopoMGACView) : Function0<Paint> {
    override fun invoke(): Paint = Paint().apply {
        color = ResourcesCompat.getColor(view.context.resources, R.color.kh_neutral_color_black_909cbe, null)
        style = Paint.Style.STROKE
        strokeWidth = SizeUtils.dp2px(2f).toFloat()
        isAntiAlias = true
        // The dash pattern is on for dp_2 and off for dp_4, repeating from phase 0. The intervals
        // array must hold an even number of entries.
        pathEffect = DashPathEffect(floatArrayOf(view.getDp(R.dimen.dp_2), view.getDp(R.dimen.dp_4)), 0f)
    }
}
