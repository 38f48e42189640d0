/*
 * Builds the bottom-right node's outer ring paint. It is a radial gradient around mRbPosition that
 * fades from transparent to blue and starts at alpha 0.
 */
package com.zallavia.main.ui.station.view

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

/**
 * Gradient stroke paint for the outer ring of the bottom-right node.
 */
internal class RbOuterPaintInitializer(private val view: StationTopologyPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = view.circleOuterWidth
            isAntiAlias = true
            alpha = 0
            // The gradient center is fixed when the paint is built. A paint made before
            // mRbPosition is set keeps the old center.
            shader = RadialGradient(
                view.mRbPosition[0], view.mRbPosition[1], strokeWidth,
                ResourcesCompat.getColor(view.context.resources, R.color.transparent, null),
                ResourcesCompat.getColor(view.context.resources, R.color.kh_topo_color_blue_5382f6, null),
                Shader.TileMode.MIRROR
            )
        }
    }
}
