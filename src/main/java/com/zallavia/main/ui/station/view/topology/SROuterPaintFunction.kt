/*
 * Creates a new stroke paint with a radial gradient centred on mSRPosition, transparent at the
 * centre and neutral at a radius equal to circleOuterWidth.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

internal class SROuterPaintFunction(private val topoView: TopoMPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = topoView.circleOuterWidth
            isAntiAlias = true
            // A zero alpha also hides the shader's colours, so nothing drawn with this paint shows
            // until alpha is raised.
            alpha = 0
            shader = RadialGradient(
                topoView.mSRPosition[0], topoView.mSRPosition[1], strokeWidth, //控制波纹半径
                ResourcesCompat.getColor(topoView.context.resources, R.color.transparent, null), //控制波纹中心点颜色
                ResourcesCompat.getColor(topoView.context.resources, R.color.kh_neutral_color_black_909cbe, null), //控制波纹边缘颜色
                Shader.TileMode.MIRROR
            )
        }
    }

}
