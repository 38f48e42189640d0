/*
 * Makes a new stroke paint shaded by a radial gradient centred on mBatteryPosition, transparent at
 * the centre and neutral at a radius equal to circleOuterWidth.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

internal class BatteryOuterPaintFunction(private val topoView: TopoMPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            // Set before the shader, because the gradient reads this value as its radius, and a
            // non-positive radius makes RadialGradient throw.
            strokeWidth = topoView.circleOuterWidth
            isAntiAlias = true
            alpha = 0
            shader = RadialGradient(
                topoView.mBatteryPosition[0], topoView.mBatteryPosition[1], strokeWidth, //控制波纹半径
                ResourcesCompat.getColor(topoView.context.resources, R.color.transparent, null), //控制波纹中心点颜色
                ResourcesCompat.getColor(topoView.context.resources, R.color.kh_neutral_color_black_909cbe, null), //控制波纹边缘颜色
                Shader.TileMode.MIRROR
            )
        }
    }
}
