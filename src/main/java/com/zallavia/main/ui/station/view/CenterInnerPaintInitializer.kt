/*
 * Builds the stroke paint for the center node's inner ring, using a color resource and the view's
 * inner ring width.
 */
package com.zallavia.main.ui.station.view

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

/**
 * Stroke paint for the inner ring of the center node.
 */
internal class CenterInnerPaintInitializer(private val view: StationTopologyPSView) : () -> Paint {
    /**
     * Each call returns a new Paint, so callers never share or mutate one instance.
     */
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                view.context.resources,
                R.color.kh_topo_color_gray_7a68ff,
                null
            )
            style = Paint.Style.STROKE
            strokeWidth = view.circleInnerWidth
            isAntiAlias = true
        }
    }
}
