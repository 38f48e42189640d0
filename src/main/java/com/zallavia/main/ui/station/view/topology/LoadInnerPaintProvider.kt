/*
 * Builds the load node's inner ring stroke in the shared gray. Its width is read from
 * circleInnerWidth at each call.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

internal class LoadInnerPaintProvider(private val topoView: TopoPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                topoView.context.resources,
                R.color.kh_neutral_color_black_909cbe,
                null
            )
            style = Paint.Style.STROKE
            // This takes whatever circleInnerWidth holds when invoked, so set it first.
            strokeWidth = topoView.circleInnerWidth
            isAntiAlias = true
        }
    }
}
