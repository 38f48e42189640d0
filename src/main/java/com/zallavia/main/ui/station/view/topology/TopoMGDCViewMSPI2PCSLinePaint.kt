/*
 * Builds the gray dashed stroke paint for the SPI-to-PCS connection line. The color comes from
 * resources and the dash lengths come from topo.getDp, and each call returns a new Paint.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.DashPathEffect
import android.graphics.Paint

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

/**
 *   desc    :  画虚线
 */
internal class TopoMGDCViewMSPI2PCSLinePaint(private val topo: TopoMGDCView) : () -> Paint {

    override fun invoke(): Paint {
        return Paint().apply {
            color = ResourcesCompat.getColor(
                topo.context.resources, R.color.kh_neutral_color_black_909cbe,
                null
            )
            style = Paint.Style.STROKE
            // dp2px returns whole pixels as an Int, so the 2 dp width is rounded before being
            // converted to Float.
            strokeWidth = SizeUtils.dp2px(2f).toFloat()
            isAntiAlias = true
            // The intervals alternate between on and off, giving dp_2 dashes and dp_4 gaps,
            // starting at phase 0.
            pathEffect = DashPathEffect(
                floatArrayOf(
                    topo.getDp(R.dimen.dp_2),
                    topo.getDp(R.dimen.dp_4)
                ), 0f
            )
        }
    }
}
