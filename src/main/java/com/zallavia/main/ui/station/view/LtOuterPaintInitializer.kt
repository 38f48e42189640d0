/*
 * Builds the top-left node's outer ring paint. It is a radial gradient centered on mLtPosition
 * that fades from transparent to yellow, mirrored beyond its radius and hidden by alpha 0.
 */
package com.zallavia.main.ui.station.view

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

/**
 * Gradient stroke paint for the outer ring of the top-left node.
 */
internal class LtOuterPaintInitializer(private val view: StationTopologyPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = view.circleOuterWidth
            isAntiAlias = true
            alpha = 0
            // strokeWidth must be assigned before this line, because the gradient radius copies
            // its value when the shader is constructed.
            shader = RadialGradient(
                view.mLtPosition[0], view.mLtPosition[1], strokeWidth,
                ResourcesCompat.getColor(view.context.resources, R.color.transparent, null),
                ResourcesCompat.getColor(view.context.resources, R.color.kh_topo_color_yellow_ffe86d, null),
                Shader.TileMode.MIRROR
            )
        }
    }
}
