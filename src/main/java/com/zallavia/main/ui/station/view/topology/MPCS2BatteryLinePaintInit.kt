/*
 * Builds the dashed stroke paint for the PCS to battery line; each call resolves the color and
 * dash sizes anew.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.DashPathEffect
import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

/**
 * 拓扑图，PCS到电池的虚线的画笔
 *
 */
internal class MPCS2BatteryLinePaintInit(private val view: TopoMGACView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                view.context.resources,
                R.color.kh_neutral_color_black_909cbe,
                null
            )
            style = Paint.Style.STROKE
            // SizeUtils returns an Int, so the width is a whole number of pixels.
            strokeWidth = SizeUtils.dp2px(2f).toFloat()
            isAntiAlias = true
            // The pattern alternates a dp_2 dash with a dp_4 gap and starts on a dash.
            pathEffect = DashPathEffect(
                floatArrayOf(
                    view.getDp(R.dimen.dp_2),
                    view.getDp(R.dimen.dp_4)
                ), 0f
            )
        }
    }
}
