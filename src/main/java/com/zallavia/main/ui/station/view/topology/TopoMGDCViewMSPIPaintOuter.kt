/*
 * Builds the stroke paint for the SPI outer ring: a radial gradient from transparent to blue,
 * centered on mSPIPosition. Alpha starts at 0, so the ring stays hidden until a caller raises it.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

/**
 *   desc    :  外圆形状
 */
internal class TopoMGDCViewMSPIPaintOuter(private val topo: TopoMGDCView) : () -> Paint {

    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = topo.circleOuterWidth
            isAntiAlias = true
            // The gradient radius equals circleOuterWidth, which must be above 0 for
            // RadialGradient. MIRROR reflects the gradient outside it. The center is fixed at
            // build time, so a moved mSPIPosition needs a new paint.
            alpha = 0
            //创建辐射渐变
            shader = RadialGradient(
                topo.mSPIPosition[0], topo.mSPIPosition[1], strokeWidth,
                ResourcesCompat.getColor(topo.context.resources, R.color.transparent, null),
                ResourcesCompat.getColor(
                    topo.context.resources,
                    R.color.kh_primary_color_blue_40a4d6,
                    null
                ), Shader.TileMode.MIRROR
            )
        }
    }
}
