/*
 * Builds the centre node's inner ring stroke in blue, where every other inner ring shown here is
 * gray. Its width is taken from circleInnerWidth on each call.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

internal class CenterInnerPaintProvider(private val topoView: TopoPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                topoView.context.resources,
                R.color.kh_primary_color_blue_40a4d6,
                null
            )
            style = Paint.Style.STROKE
            strokeWidth = topoView.circleInnerWidth
            isAntiAlias = true
        }
    }
}
