/*
 * Returns a fresh anti-aliased neutral stroke paint on every call, with a width of 1dp that does
 * not depend on the view's circle widths.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

internal class PVLinePaintFunction(private val topoView: TopoMPSView) : () -> Paint {

    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(topoView.context.resources, R.color.kh_neutral_color_black_909cbe, null)
            style = Paint.Style.STROKE
            // The Int from dp2px rounds this width to whole pixels.
            strokeWidth = SizeUtils.dp2px(1f).toFloat()
            isAntiAlias = true
        }
    }

}
