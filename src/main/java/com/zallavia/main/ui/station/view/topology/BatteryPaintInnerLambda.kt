/*
 * Each call returns a new blue, anti-aliased stroke Paint. Its width is copied from
 * circleInnerWidth at call time, so later width changes need another call.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.hjq.demo.R

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

//电池内圈paint
internal class BatteryPaintInnerLambda(
    val topoView: TopoMGDCView
): Lambda<Paint>(0), Function0<Paint> {

    override fun invoke(): Paint {
        return Paint().apply {
            // The color comes from the view's context resources with no theme applied.
            color = ResourcesCompat.getColor((topoView.context).resources, R.color.kh_primary_color_blue_40a4d6, null)
            style = Paint.Style.STROKE
            // 线宽
            strokeWidth = topoView.circleInnerWidth
            // 抗锯齿
            isAntiAlias = true
        }
    }
}
