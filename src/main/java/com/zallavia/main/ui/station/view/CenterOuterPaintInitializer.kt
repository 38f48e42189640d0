/*
 * Builds the center node's outer ring paint. It is a radial gradient that runs from transparent to
 * the ring color around the node's center, and alpha 0 hides it at first.
 */
package com.zallavia.main.ui.station.view

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

/**
 * Gradient stroke paint for the outer ring of the center node.
 */
internal class CenterOuterPaintInitializer(private val view: StationTopologyPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = view.circleOuterWidth
            isAntiAlias = true
            alpha = 0
            // mCenterPosition is read at call time, so it must be set before invoking. The radius
            // reuses the strokeWidth assigned above. MIRROR reflects the ramp: with width 10, full
            // color falls at distance 10 and half color at both 5 and 15.
            shader = RadialGradient(
                view.mCenterPosition[0], view.mCenterPosition[1], strokeWidth,
                ResourcesCompat.getColor(view.context.resources, R.color.transparent, null),
                ResourcesCompat.getColor(view.context.resources, R.color.kh_topo_color_gray_7a68ff, null),
                Shader.TileMode.MIRROR
            )
        }
    }
}
