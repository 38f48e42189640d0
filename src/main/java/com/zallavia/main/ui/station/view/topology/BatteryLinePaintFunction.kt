/*
 * Creates a new anti-aliased stroke paint in the neutral colour on each call, with a width fixed
 * in dp rather than taken from the view's circle widths.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

/**
 * 电池连接线的画笔
 */
internal class BatteryLinePaintFunction(private val topoView: TopoMPSView) : () -> Paint {

    override fun invoke(): Paint =
        Paint().apply {
            color = ResourcesCompat.getColor(topoView.context.resources, R.color.kh_neutral_color_black_909cbe, null)
            style = Paint.Style.STROKE
            // dp2px returns an Int, so the width is a whole number of pixels that scales with
            // density.
            strokeWidth = SizeUtils.dp2px(1f).toFloat()
            isAntiAlias = true
        }
}
