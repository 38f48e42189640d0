/*
 * Builds a new gray, dashed stroke Paint, reading its color through the view's context and its
 * dash sizes through getDp each time it is invoked.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.DashPathEffect
import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

//centerB到DG的链路动画的直线
internal class CenterB2DGLinePaintLambda(
    val topoView: TopoMGDCView
): Lambda<Paint>(0), Function0<Paint> {

   override fun invoke(): Paint {
        return Paint().apply {
            // The color resolves without a theme.
            color = ResourcesCompat.getColor((topoView.context).resources, R.color.kh_neutral_color_black_909cbe, null)
            style = Paint.Style.STROKE
            // 线宽
            strokeWidth = SizeUtils.dp2px(2f).toFloat()
            // 抗锯齿
            isAntiAlias = true
            // On and off lengths alternate from phase 0. With getDp returning 6 and 12, each 18 px
            // period is 6 px drawn and 12 px blank.
            pathEffect = DashPathEffect(
                floatArrayOf(
                    topoView.getDp(R.dimen.dp_2),
                    topoView.getDp(R.dimen.dp_4)
                ), 0F
            )
        }
    }
}
