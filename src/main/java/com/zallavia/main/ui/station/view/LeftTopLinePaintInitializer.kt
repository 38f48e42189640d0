/*
 * Builds the thin green stroke paint for the top-left connecting line.
 */
package com.zallavia.main.ui.station.view

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

/**
 * 1dp stroke paint for the top-left connecting line.
 */
internal class LeftTopLinePaintInitializer(private val view: StationTopologyPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                view.context.resources,
                R.color.kh_sub_color_green_3cf77c,
                null
            )
            style = Paint.Style.STROKE
            // dp2px rounds to whole pixels, so the 1dp width becomes an integer pixel count before
            // the toFloat conversion.
            strokeWidth = SizeUtils.dp2px(1f).toFloat()
            isAntiAlias = true
        }
    }
}
