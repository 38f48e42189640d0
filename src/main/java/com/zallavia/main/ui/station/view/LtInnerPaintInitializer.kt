/*
 * Builds the stroke paint for the top-left node's inner ring in yellow, sized by the view's inner
 * ring width.
 */
package com.zallavia.main.ui.station.view

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

/**
 * Stroke paint for the inner ring of the top-left node.
 */
internal class LtInnerPaintInitializer(private val view: StationTopologyPSView) : () -> Paint {
    /**
     * A new Paint is built on every call from the current resources and width.
     */
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                view.context.resources,
                R.color.kh_topo_color_yellow_ffe86d,
                null
            )
            style = Paint.Style.STROKE
            strokeWidth = view.circleInnerWidth
            isAntiAlias = true
        }
    }
}
