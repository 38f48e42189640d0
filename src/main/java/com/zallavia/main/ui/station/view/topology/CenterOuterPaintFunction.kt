/*
 * Builds a new stroke paint whose gradient is centred on mCenterPosition, running from transparent
 * at the centre to the gray colour resource at a radius of circleOuterWidth.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

internal class CenterOuterPaintFunction(private val topoView: TopoMPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = topoView.circleOuterWidth
            isAntiAlias = true
            // Paint alpha also scales shader output, so strokes stay invisible until a caller
            // raises this value.
            alpha = 0
            shader = RadialGradient(
                topoView.mCenterPosition[0], topoView.mCenterPosition[1], strokeWidth, //控制波纹半径
                ResourcesCompat.getColor(topoView.context.resources, R.color.transparent, null), //控制波纹中心点颜色
                ResourcesCompat.getColor(topoView.context.resources, R.color.kh_topo_color_gray_7a68ff, null), //控制波纹边缘颜色
                Shader.TileMode.MIRROR
            )
        }
    }

}
