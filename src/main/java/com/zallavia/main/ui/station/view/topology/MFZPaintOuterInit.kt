/*
 * Builds a new stroke paint for the FZ outer ring from the view's current FZ center and ring
 * width.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

/**
 * 拓扑图，FZ的外圈轮廓线
 *
 */
internal class MFZPaintOuterInit(private val view: TopoMGACView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = view.circleOuterWidth
            isAntiAlias = true
            // Starts fully transparent, so the ring stays hidden until its alpha is raised.
            alpha = 0
            // MIRROR reflects the gradient past its radius, so the color alternates outward
            // instead of stopping.
            shader = RadialGradient(
                view.mFZPosition[0],
                view.mFZPosition[1],
                strokeWidth,
                ResourcesCompat.getColor(view.context.resources, R.color.transparent, null),
                ResourcesCompat.getColor(view.context.resources, R.color.kh_primary_color_blue_40a4d6, null),
                Shader.TileMode.MIRROR
            )
        }
    }
}
