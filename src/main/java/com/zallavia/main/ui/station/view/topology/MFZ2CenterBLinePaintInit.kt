/*
 * Builds the dashed stroke paint for the FZ to B connector, resolving its color and dash lengths
 * from the view's resources.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.DashPathEffect
import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

/**
 * 拓扑图，FZ到B中心点的虚线的画笔
 *
 */
internal class MFZ2CenterBLinePaintInit(private val view: TopoMGACView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                view.context.resources,
                R.color.kh_neutral_color_black_909cbe,
                null
            )
            style = Paint.Style.STROKE
            // dp2px yields an Int, so the width is a whole number of pixels.
            strokeWidth = SizeUtils.dp2px(2f).toFloat()
            isAntiAlias = true
            // Intervals are a dash then a gap: dp_2 drawn and dp_4 skipped, repeating, and phase 0
            // starts on a dash.
            pathEffect =
                DashPathEffect(
                    floatArrayOf(
                        view.getDp(R.dimen.dp_2),
                        view.getDp(R.dimen.dp_4)
                    ), 0f
                )
        }
    }
}
