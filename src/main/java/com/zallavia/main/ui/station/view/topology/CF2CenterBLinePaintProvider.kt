/*
 * Creates the dashed stroke paint for the line from CF to center B. It is 2dp wide and grey from
 * resources. Its dashes are dp_2 long with dp_4 gaps, and the pattern starts at phase 0.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.DashPathEffect
import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

internal class CF2CenterBLinePaintProvider(private val view: TopoMGACView) : () -> Paint {
    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(view.context.resources, R.color.kh_neutral_color_black_909cbe, null)
            style = Paint.Style.STROKE
            strokeWidth = SizeUtils.dp2px(2f).toFloat()
            isAntiAlias = true
            pathEffect = DashPathEffect(floatArrayOf(view.getDp(R.dimen.dp_2), view.getDp(R.dimen.dp_4)), 0f)
        }
    }
}
