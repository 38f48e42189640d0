/*
 * Builds the text paint for labels drawn outside the circles.
 */
package com.zallavia.main.ui.station.view

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

/**
 * 12dp text paint for labels drawn outside the circles.
 */
internal class TextOuterPaintInitializer(private val view: StationTopologyPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                view.context.resources,
                R.color.kh_neutral_color_black_5a6484,
                null
            )
            // This uses the same 12dp size as the inner text paint, so the two paints differ only
            // in color.
            textSize = SizeUtils.dp2px(12f).toFloat()
            isAntiAlias = true
        }
    }
}
