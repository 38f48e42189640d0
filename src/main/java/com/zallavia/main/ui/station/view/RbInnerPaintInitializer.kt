/*
 * Builds the stroke paint for the bottom-right node's inner ring in blue, sized by the view's
 * inner ring width.
 */
package com.zallavia.main.ui.station.view

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

/**
 * Stroke paint for the inner ring of the bottom-right node.
 */
internal class RbInnerPaintInitializer(private val view: StationTopologyPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                view.context.resources,
                R.color.kh_topo_color_blue_5382f6,
                null
            )
            style = Paint.Style.STROKE
            // The inner ring width is shared with every other node's inner paint.
            strokeWidth = view.circleInnerWidth
            isAntiAlias = true
        }
    }
}
