/*
 * Each call builds a new gray, dashed, 2 dp stroke Paint, reading its color through the view's
 * context and its dash lengths through getDp.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.DashPathEffect
import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

//电池半圆转载电池直线动画的直线画笔
internal class BatteryHalf2BatteryLinePaintLambda(
    val topoView: TopoMGDCView
): Lambda<Paint>(0), Function0<Paint> {

   override fun invoke(): Paint {
        return Paint().apply {
            // No theme is passed, so the color resolves from resources alone.
            color = ResourcesCompat.getColor((topoView.context).resources, R.color.kh_neutral_color_black_909cbe, null)
            style = Paint.Style.STROKE
            // 线宽
            strokeWidth = SizeUtils.dp2px(2f).toFloat()
            // 抗锯齿
            isAntiAlias = true
            // The intervals alternate on then off from phase 0, so each period is dp_2 drawn and
            // then dp_4 skipped. The array must keep an even length of at least two.
            pathEffect = DashPathEffect(
                floatArrayOf(
                    topoView.getDp(R.dimen.dp_2),
                    topoView.getDp(R.dimen.dp_4)
                ), 0F
            )
        }
    }
}
