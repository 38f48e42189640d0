/*
 * Makes a new stroke paint shaded by a radial gradient centred on mLoadPosition, transparent at
 * the centre and neutral at a radius of circleOuterWidth.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

internal class LoadOuterPaintFunction(private val topoView: TopoMPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = topoView.circleOuterWidth
            isAntiAlias = true
            alpha = 0
            // The centre is copied when the paint is built, so a moved mLoadPosition needs a new
            // paint.
            shader = RadialGradient(
                topoView.mLoadPosition[0], topoView.mLoadPosition[1], strokeWidth,
                ResourcesCompat.getColor(topoView.context.resources, R.color.transparent, null),
                ResourcesCompat.getColor(topoView.context.resources, R.color.kh_neutral_color_black_909cbe, null),
                Shader.TileMode.MIRROR
            )
        }
    }

}
