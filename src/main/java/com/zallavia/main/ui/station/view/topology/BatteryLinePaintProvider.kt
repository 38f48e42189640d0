/*
 * Builds the thin gray stroke paint for the battery's connecting line. Each call returns a new
 * Paint, so a caller can change one without affecting the others.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

internal class BatteryLinePaintProvider(private val topoView: TopoPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                topoView.context.resources,
                R.color.kh_neutral_color_black_909cbe,
                null
            )
            style = Paint.Style.STROKE
            // dp2px yields whole pixels, so 1dp becomes 3px on a 3x screen.
            strokeWidth = SizeUtils.dp2px(1f).toFloat()
            isAntiAlias = true
        }
    }
}
