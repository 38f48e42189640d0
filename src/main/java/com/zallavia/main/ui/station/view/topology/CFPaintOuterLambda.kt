/*
 * Builds a new stroke Paint shaded by a radial gradient around CF's center, by the same steps as
 * BatteryPaintOuterLambda. CF's position is fixed into the shader at call time.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

//CF外圈paint
internal class CFPaintOuterLambda(
    val topoView: TopoMGDCView
): Lambda<Paint>(0), Function0<Paint> {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            // 线宽
            strokeWidth = topoView.circleOuterWidth
            // 抗锯齿
            isAntiAlias = true
            // While alpha stays 0, the gradient output is scaled to nothing, so the ring draws
            // invisibly.
            alpha = 0

            // The radius reuses strokeWidth, so circleOuterWidth must be above zero or the
            // constructor throws. MIRROR repeats the transparent-to-blue ramp, reflected in each
            // further band.
            val shader = RadialGradient(
                topoView.mCFPosition[0], topoView.mCFPosition[1],
                strokeWidth,
                ResourcesCompat.getColor((topoView.context).resources, R.color.transparent, null),
                ResourcesCompat.getColor((topoView.context).resources, R.color.kh_primary_color_blue_40a4d6, null),
                Shader.TileMode.MIRROR
            )
            setShader(shader)
        }
    }
}
