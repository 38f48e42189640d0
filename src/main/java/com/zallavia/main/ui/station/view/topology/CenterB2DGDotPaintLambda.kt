/*
 * Each call gives a new filled, anti-aliased Paint with a 10 dp stroke width in whole pixels and
 * zero alpha, set up exactly like the other two dot paints.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint

import com.blankj.utilcode.util.SizeUtils

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

//centerB到DG的链路动画的圆点
internal object CenterB2DGDotPaintLambda: Lambda<Paint>(0), Function0<Paint> {

    override fun invoke(): Paint {

        return Paint().apply {
            strokeWidth = SizeUtils.dp2px(10f).toFloat()
            style = Paint.Style.FILL
            isAntiAlias = true
            // Zero alpha keeps anything drawn with this paint invisible as returned.
            alpha = 0
        }
    }

}
