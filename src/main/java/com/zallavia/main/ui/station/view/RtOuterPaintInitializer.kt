/*
 * Builds the top-right node's outer ring paint. It is a radial gradient around mRtPosition that
 * fades from transparent to purple and starts at alpha 0.
 */
package com.zallavia.main.ui.station.view

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

/**
 * Gradient stroke paint for the outer ring of the top-right node.
 */
internal class RtOuterPaintInitializer(private val view: StationTopologyPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = view.circleOuterWidth
            isAntiAlias = true
            alpha = 0
            // The radius equals the stroke width. With MIRROR tiling, color peaks at one radius
            // from the center, fades back to transparent at two radii, and then repeats.
            shader = RadialGradient(
                view.mRtPosition[0], view.mRtPosition[1], strokeWidth,
                ResourcesCompat.getColor(view.context.resources, R.color.transparent, null),
                ResourcesCompat.getColor(view.context.resources, R.color.kh_topo_color_purple_7a68ff, null),
                Shader.TileMode.MIRROR
            )
        }
    }
}
