/*
 * Builds a new anti-aliased paint in the green colour resource with a 12dp text size rounded to
 * whole pixels, so it suits drawing text rather than strokes.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

internal class SocGreenPaintFunction(private val topoView: TopoMPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(topoView.context.resources, R.color.kh_sub_color_green_38dab8, null)
            textSize = SizeUtils.dp2px(12f).toFloat()
            isAntiAlias = true
        }
    }

}
