/*
 * Builds the battery's outer ring paint: a circleOuterWidth stroke shaded by a radial gradient
 * centred on mBatteryPosition that goes from transparent to blue and mirrors beyond its radius.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

internal class BatteryPaintOuterProvider(private val view: TopoMGACView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = view.circleOuterWidth
            isAntiAlias = true
            // The ring starts fully transparent, so nothing shows until a caller raises alpha.
            alpha = 0
            // The radius is the strokeWidth assigned above. RadialGradient rejects a radius of
            // zero or less, so that assignment must come first.
            shader =
                RadialGradient(
                    view.mBatteryPosition[0],
                    view.mBatteryPosition[1],
                    strokeWidth,
                    ResourcesCompat.getColor(view.context.resources, R.color.transparent, null),
                    ResourcesCompat.getColor(view.context.resources, R.color.kh_primary_color_blue_40a4d6, null),
                    Shader.TileMode.MIRROR
                )
        }
    }
}
