/*
 * Builds the dark, fake-bold text paint for values, sized from the sp_15 dimension, which is
 * larger than the title paint's sp_12, and each call returns a new Paint.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

/**
 *   desc    :  文字
 */
internal class TopoMGDCViewMTextValuePaint(private val topo: TopoMGDCView) : () -> Paint {

    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                topo.context.resources,
                R.color.kh_neutral_color_black_3c445e,
                null
            )
            textSize = topo.getDp(R.dimen.sp_15)
            isFakeBoldText = true
            isAntiAlias = true
        }
    }
}
