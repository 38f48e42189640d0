/*
 * Builds the dark text paint for labels drawn inside the circles.
 */
package com.zallavia.main.ui.station.view

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

/**
 * 12dp text paint for labels drawn inside the circles.
 */
internal class TextInnerPaintInitializer(private val view: StationTopologyPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                view.context.resources,
                R.color.kh_neutral_color_black_3c445e,
                null
            )
            // dp2px scales by screen density only, so this text size ignores the user's font-scale
            // setting.
            textSize = SizeUtils.dp2px(12f).toFloat()
            isAntiAlias = true
        }
    }
}
