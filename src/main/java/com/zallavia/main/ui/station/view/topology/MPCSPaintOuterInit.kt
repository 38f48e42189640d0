/*
 * Builds a new stroke paint for the PCS outer ring, so mPCSPosition must be computed before invoke
 * runs.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

/**
 * 拓扑图，PCS的外圈轮廓线
 *
 */
internal class MPCSPaintOuterInit(private val view: TopoMGACView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            style = Paint.Style.STROKE
            strokeWidth = view.circleOuterWidth
            isAntiAlias = true
            // Transparent at first; the ring shows only once its alpha is raised.
            alpha = 0
            // The gradient radius equals the circleOuterWidth just assigned to strokeWidth.
            shader = RadialGradient(
                view.mPCSPosition[0],
                view.mPCSPosition[1],
                strokeWidth,
                ResourcesCompat.getColor(view.context.resources, R.color.transparent, null),
                ResourcesCompat.getColor(view.context.resources, R.color.kh_primary_color_blue_40a4d6, null),
                Shader.TileMode.MIRROR
            )
        }
    }
}
