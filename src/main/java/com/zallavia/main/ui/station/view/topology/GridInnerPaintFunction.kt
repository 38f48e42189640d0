/*
 * Produces a new anti-aliased stroke paint in the neutral colour resource each time it is called,
 * using the view's current circleInnerWidth as the stroke width.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

internal class GridInnerPaintFunction(private val topoView: TopoMPSView) : () -> Paint {

    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(topoView.context.resources, R.color.kh_neutral_color_black_909cbe, null)
            style = Paint.Style.STROKE
            strokeWidth = topoView.circleInnerWidth
            isAntiAlias = true
        }
    }

}
