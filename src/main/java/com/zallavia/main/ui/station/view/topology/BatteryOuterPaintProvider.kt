/*
 * Builds the battery node's outer ring paint: a circleOuterWidth stroke shaded by a radial
 * gradient centred on mBatteryPosition, which must hold the battery's coordinates before this
 * runs.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

internal class BatteryOuterPaintProvider(private val topoView: TopoPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = topoView.circleOuterWidth
            isAntiAlias = true
            // With alpha at 0 this stroke shows nothing until its alpha is raised.
            alpha = 0x0
            // The gradient goes from transparent at the centre to gray at radius strokeWidth, and
            // MIRROR reflects it beyond that. With 10px, distance 10 is gray and 20 is transparent
            // again. A zero width makes RadialGradient throw.
            shader = RadialGradient(
                topoView.mBatteryPosition[0],
                topoView.mBatteryPosition[1],
                strokeWidth,
                ResourcesCompat.getColor(
                    topoView.context.resources,
                    R.color.transparent,
                    null
                ),
                ResourcesCompat.getColor(
                    topoView.context.resources,
                    R.color.kh_neutral_color_black_909cbe,
                    null
                ),
                Shader.TileMode.MIRROR
            )
        }
    }
}
