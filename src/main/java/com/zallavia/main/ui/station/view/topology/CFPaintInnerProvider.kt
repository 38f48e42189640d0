/*
 * Returns a new anti-aliased stroke Paint for the CF inner circle. It uses the blue color resource
 * and circleInnerWidth, set up the same way as the battery inner paint.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

internal class CFPaintInnerProvider(private val view: TopoMGACView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(view.context.resources, R.color.kh_primary_color_blue_40a4d6, null)
            style = Paint.Style.STROKE
            strokeWidth = view.circleInnerWidth
            isAntiAlias = true
        }
    }
}
