/*
 * Builds the stroke paint for the top-right node's inner ring in purple, sized by the view's inner
 * ring width.
 */
package com.zallavia.main.ui.station.view

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

/**
 * Stroke paint for the inner ring of the top-right node.
 */
internal class RtInnerPaintInitializer(private val view: StationTopologyPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                view.context.resources,
                R.color.kh_topo_color_purple_7a68ff,
                null
            )
            // STROKE draws only the circle's outline, with a width of circleInnerWidth.
            style = Paint.Style.STROKE
            strokeWidth = view.circleInnerWidth
            isAntiAlias = true
        }
    }
}
