/*
 * Builds the hidden outer-ring paint for the SPI node. It matches PvPaintOuterInit but is centred
 * on view.mSPIPosition, so that array and circleOuterWidth must be set first.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R
import kotlin.jvm.functions.Function0

internal class SpiPaintOuterInit(private val view: TopoMGACView) : Function0<Paint> {
    override fun invoke(): Paint = Paint().apply {
        val context = view.context
        style = Paint.Style.STROKE
        strokeWidth = view.circleOuterWidth
        isAntiAlias = true
        // The ring starts fully transparent and shows only after its alpha is changed.
        alpha = 0
        // The radius equals the stroke width assigned above. MIRROR tiling reflects the
        // transparent-to-blue gradient beyond that radius.
        shader = RadialGradient(
            view.mSPIPosition[0],
            view.mSPIPosition[1],
            strokeWidth,
            ResourcesCompat.getColor(context.resources, R.color.transparent, null),
            ResourcesCompat.getColor(context.resources, R.color.kh_primary_color_blue_40a4d6, null),
            Shader.TileMode.MIRROR
        )
    }
}
