/*
 * Builds the CF outer ring paint: a circleOuterWidth stroke with a mirrored radial gradient from
 * transparent to blue, centred on mCFPosition.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

internal class CFPaintOuterProvider(private val view: TopoMGACView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = view.circleOuterWidth
            isAntiAlias = true
            // Alpha 0 keeps the ring hidden until a caller changes it.
            alpha = 0
            // The radius is the strokeWidth set above. RadialGradient throws for a radius of zero
            // or less, so that assignment must come first.
            shader =
                RadialGradient(
                    view.mCFPosition[0],
                    view.mCFPosition[1],
                    strokeWidth,
                    ResourcesCompat.getColor(view.context.resources, R.color.transparent, null),
                    ResourcesCompat.getColor(view.context.resources, R.color.kh_primary_color_blue_40a4d6, null),
                    Shader.TileMode.MIRROR
                )
        }
    }
}
