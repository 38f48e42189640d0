/*
 * Builds the solid, anti-aliased stroke paint for the PV inner ring; each call returns a new
 * Paint.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

/**
 * 拓扑图，PV的内圈
 *
 */
internal class MPVPaintInnerInit(private val view: TopoMGACView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                view.context.resources,
                R.color.kh_primary_color_blue_40a4d6,
                null
            )
            style = Paint.Style.STROKE
            // The width comes from circleInnerWidth, which the FZ and PCS inner rings also use.
            strokeWidth = view.circleInnerWidth
            isAntiAlias = true
        }
    }
}
