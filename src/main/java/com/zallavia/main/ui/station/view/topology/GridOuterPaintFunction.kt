/*
 * Creates a new stroke paint with a radial gradient centred on mGridPosition, transparent at the
 * centre and neutral at a radius equal to circleOuterWidth.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

internal class GridOuterPaintFunction(private val topoView: TopoMPSView) : () -> Paint {

    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = topoView.circleOuterWidth
            isAntiAlias = true
            alpha = 0
            // MIRROR reflects the ramp past the radius: with width 10, distance 10 is full colour
            // and 20 is transparent again.
            shader = RadialGradient(
                topoView.mGridPosition[0], topoView.mGridPosition[1], strokeWidth, //控制波纹半径
                ResourcesCompat.getColor(topoView.context.resources, R.color.transparent, null), //控制波纹中心点颜色
                ResourcesCompat.getColor(topoView.context.resources, R.color.kh_neutral_color_black_909cbe, null), //控制波纹边缘颜色
                Shader.TileMode.MIRROR
            )
        }
    }
}
