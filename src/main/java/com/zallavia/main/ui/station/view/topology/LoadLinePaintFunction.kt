/*
 * Creates a new anti-aliased neutral stroke paint on each call, with a width fixed in dp rather
 * than derived from circleInnerWidth or circleOuterWidth.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

/**
 * 负载连接线的画笔
 */
internal class LoadLinePaintFunction(private val topoView: TopoMPSView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(topoView.context.resources, R.color.kh_neutral_color_black_909cbe, null)
            style = Paint.Style.STROKE
            // The Int from dp2px keeps this width to whole pixels, scaled by density.
            strokeWidth = SizeUtils.dp2px(1f).toFloat()
            isAntiAlias = true
        }
    }
}
