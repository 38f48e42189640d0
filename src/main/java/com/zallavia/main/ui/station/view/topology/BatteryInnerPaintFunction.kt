/*
 * Builds a new anti-aliased stroke paint in the neutral colour resource on every call, with its
 * width read from the view's circleInnerWidth at that moment.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

internal class BatteryInnerPaintFunction(private val topoView: TopoMPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(topoView.context.resources, R.color.kh_neutral_color_black_909cbe, null)
            style = Paint.Style.STROKE
            strokeWidth = topoView.circleInnerWidth
            isAntiAlias = true
        }
    }

}
