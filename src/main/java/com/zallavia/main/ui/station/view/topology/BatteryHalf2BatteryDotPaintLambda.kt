/*
 * Each call builds a new filled, anti-aliased Paint that starts fully transparent. As an object it
 * holds no view, so callers share one factory but never one Paint.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import com.blankj.utilcode.util.SizeUtils

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

//电池半圆转载电池直线动画的圆点画笔
internal object BatteryHalf2BatteryDotPaintLambda: Lambda<Paint>(0), Function0<Paint> {

    override fun invoke(): Paint {
        return Paint().apply {
            // dp2px yields an Int pixel count, which is then turned into a Float.
            strokeWidth = SizeUtils.dp2px(10f).toFloat()
            style = Paint.Style.FILL
            isAntiAlias = true
            // Alpha 0 makes anything drawn with this paint invisible as returned.
            alpha = 0
        }
    }
}
