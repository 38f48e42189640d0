/*
 * Builds the solid blue stroke paint for the PV inner ring, with its width taken from
 * topo.circleInnerWidth, and each call returns a new Paint.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

/**
 *   desc    :  内圆形状
 */
internal class TopoMGDCViewMPVPaintInner(private val topo: TopoMGDCView) : () -> Paint {

    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                topo.context.resources,
                R.color.kh_primary_color_blue_40a4d6,
                null
            )
            style = Paint.Style.STROKE
            // circleInnerWidth is read only when the paint is built, so a later change to it needs
            // a new paint.
            strokeWidth = topo.circleInnerWidth
            isAntiAlias = true
        }
    }
}
