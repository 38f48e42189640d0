/*
 * Builds a new stroke Paint whose color comes from a radial gradient centered on the battery. The
 * center and radius are copied into the shader when invoke runs, so if the battery moves, a fresh
 * Paint is needed.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

//电池外圈paint
internal class BatteryPaintOuterLambda(
    val topoView: TopoMGDCView
): Lambda<Paint>(0), Function0<Paint> {

   override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            // 线宽
            strokeWidth = topoView.circleOuterWidth
            // 抗锯齿
            isAntiAlias = true
            // Paint alpha also scales shader output, so nothing drawn with this paint shows while
            // alpha is 0.
            alpha = 0

            // The radius equals strokeWidth and must be positive, or RadialGradient throws. With
            // MIRROR and width 8, the color ramps from transparent to blue over 0 to 8 px from the
            // center, then from blue back to transparent over 8 to 16 px, and so on.
            val shader = RadialGradient(
                topoView.mBatteryPosition[0], topoView.mBatteryPosition[1],
                strokeWidth,
                ResourcesCompat.getColor((topoView.context).resources, R.color.transparent, null),
                ResourcesCompat.getColor((topoView.context).resources, R.color.kh_primary_color_blue_40a4d6, null),
                Shader.TileMode.MIRROR
            )
            setShader(shader)
        }
    }

}
