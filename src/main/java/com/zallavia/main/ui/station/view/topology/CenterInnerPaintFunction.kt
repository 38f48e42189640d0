/*
 * Returns a fresh anti-aliased stroke paint in the primary blue colour resource, sized by
 * circleInnerWidth as read from the view when the paint is built.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

internal class CenterInnerPaintFunction(private val topoView: TopoMPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(topoView.context.resources, R.color.kh_primary_color_blue_40a4d6, null)
            style = Paint.Style.STROKE
            strokeWidth = topoView.circleInnerWidth
            isAntiAlias = true
        }
    }

}
