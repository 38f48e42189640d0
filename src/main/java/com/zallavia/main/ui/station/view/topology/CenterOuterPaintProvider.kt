/*
 * Builds the centre node's outer ring paint, a circleOuterWidth stroke whose radial gradient is
 * centred on mCenterPosition. It ends in its own color, where the other outer rings use gray.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

internal class CenterOuterPaintProvider(private val topoView: TopoPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = topoView.circleOuterWidth
            isAntiAlias = true
            // Zero alpha leaves the stroke invisible until something raises it.
            alpha = 0x0
            // Transparent at the centre and full color at radius strokeWidth, then mirrored
            // outward. The radius must be positive.
            shader = RadialGradient(
                topoView.mCenterPosition[0],
                topoView.mCenterPosition[1],
                strokeWidth,
                ResourcesCompat.getColor(topoView.context.resources, R.color.transparent, null),
                ResourcesCompat.getColor(
                    topoView.context.resources,
                    R.color.kh_topo_color_gray_7a68ff,
                    null
                ),
                Shader.TileMode.MIRROR
            )
        }
    }
}
