/*
 * Builds the bottom-left node's outer ring paint. It is a MIRROR-tiled radial gradient centered on
 * mLbPosition that fades from transparent to the node's blue.
 */
package com.zallavia.main.ui.station.view

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

/**
 * Gradient stroke paint for the outer ring of the bottom-left node.
 */
internal class LbOuterPaintInitializer(private val view: StationTopologyPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = view.circleOuterWidth
            isAntiAlias = true
            // Paint alpha also scales shader output, so the ring stays invisible while alpha is 0.
            // A later color assignment would replace this alpha.
            alpha = 0
            shader = RadialGradient(
                view.mLbPosition[0], view.mLbPosition[1], strokeWidth,
                ResourcesCompat.getColor(view.context.resources, R.color.transparent, null),
                ResourcesCompat.getColor(view.context.resources, R.color.kh_topo_color_blue_74c8f0, null),
                Shader.TileMode.MIRROR
            )
        }
    }
}
