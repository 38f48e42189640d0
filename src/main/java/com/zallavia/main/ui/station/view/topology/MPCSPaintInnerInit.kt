/*
 * Builds the solid, anti-aliased stroke paint for the PCS inner ring, with its width from
 * view.circleInnerWidth.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

/**
 * 拓扑图，PCS的内圈
 *
 */
internal class MPCSPaintInnerInit(private val view: TopoMGACView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            // Passing a null theme resolves the color without theme attributes; the alpha comes
            // from the color itself.
            color = ResourcesCompat.getColor(
                view.context.resources,
                R.color.kh_primary_color_blue_40a4d6,
                null
            )
            style = Paint.Style.STROKE
            strokeWidth = view.circleInnerWidth
            isAntiAlias = true
        }
    }
}
