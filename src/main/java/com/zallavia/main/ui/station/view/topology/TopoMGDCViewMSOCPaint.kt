/*
 * Builds the green, fake-bold text paint for the SOC value, sized from the sp_12 dimension, and
 * each call returns a new Paint.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

/**
 *   desc    :  SOC 数值
 */
internal class TopoMGDCViewMSOCPaint(private val topo: TopoMGDCView) : () -> Paint {

    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                topo.context.resources,
                R.color.kh_sub_color_green_38dab8,
                null
            )
            textSize = topo.getDp(R.dimen.sp_12)
            isAntiAlias = true
            // Fake bold thickens the glyphs by stroking them, so no bold typeface is needed.
            isFakeBoldText = true
        }
    }
}
