/*
 * Builds the gray text paint for titles, sized from the sp_12 dimension through topo.getDp, and
 * each call returns a new Paint.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

/**
 *   desc    :  文字
 */
internal class TopoMGDCViewMTextTitlePaint(private val topo: TopoMGDCView) : () -> Paint {

    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                topo.context.resources,
                R.color.kh_neutral_color_black_5a6484,
                null
            )
            // This paint shares the sp_12 size with the SOC paint but has regular weight and a
            // gray color.
            textSize = topo.getDp(R.dimen.sp_12)
            isAntiAlias = true
        }
    }
}
