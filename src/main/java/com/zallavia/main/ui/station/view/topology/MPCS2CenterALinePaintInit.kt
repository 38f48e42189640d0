/*
 * Builds the dashed stroke paint for the PCS to A line, reading its color and dash lengths through
 * the view.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.DashPathEffect
import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

/**
 * 拓扑图，PCS到A中心点的虚线的画笔
 *
 */
internal class MPCS2CenterALinePaintInit(private val view: TopoMGACView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                view.context.resources,
                R.color.kh_neutral_color_black_909cbe,
                null
            )
            style = Paint.Style.STROKE
            // dp2px gives an Int, which is converted to Float for strokeWidth.
            strokeWidth = SizeUtils.dp2px(2f).toFloat()
            isAntiAlias = true
            // Each dash is dp_2 long and each gap dp_4 long; phase 0 begins with a dash.
            pathEffect = DashPathEffect(
                floatArrayOf(
                    view.getDp(R.dimen.dp_2),
                    view.getDp(R.dimen.dp_4)
                ), 0f
            )
        }
    }
}
