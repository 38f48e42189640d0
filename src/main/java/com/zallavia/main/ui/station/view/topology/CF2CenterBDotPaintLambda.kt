/*
 * Each call returns a new filled, anti-aliased, fully transparent Paint with a stroke width of 10
 * dp in whole pixels. Being an object, it holds no view.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import com.blankj.utilcode.util.SizeUtils

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

/**
 * CF到CenterB的链路动画的圆点画笔
 */
internal object CF2CenterBDotPaintLambda: Lambda<Paint>(0), Function0<Paint> {

    override fun invoke(): Paint {
        return Paint().apply {
            strokeWidth = SizeUtils.dp2px(10f).toFloat()
            style = Paint.Style.FILL
            isAntiAlias = true
            // Alpha 0 hides anything drawn with this paint as returned.
            alpha = 0
        }
    }
}
