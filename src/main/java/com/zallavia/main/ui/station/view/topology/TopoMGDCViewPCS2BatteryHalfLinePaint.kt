/*
 * Creates a new grey, anti-aliased stroke paint, 2 dp wide, with a dash pattern for dashed
 * connector lines.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.DashPathEffect
import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

internal class TopoMGDCViewPCS2BatteryHalfLinePaint(val view: TopoMGDCView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            this.color = ResourcesCompat.getColor(view.context.resources, R.color.kh_neutral_color_black_909cbe, null)
            this.style = Paint.Style.STROKE
            this.strokeWidth = SizeUtils.dp2px(2f).toFloat()
            this.isAntiAlias = true
            // The pattern is dp_2 dashes with dp_4 gaps, both from view.getDp, and phase 0 means
            // the path begins with a dash.
            this.pathEffect= DashPathEffect(floatArrayOf(view.getDp(R.dimen.dp_2),view.getDp(R.dimen.dp_4)), 0F)
        }
    }

}
