/*
 * Builds the paint for the hidden outer ring around the PV node, centred on view.mPVPosition and
 * as wide as view.circleOuterWidth, so the view must set both before it calls invoke.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R
import kotlin.jvm.functions.Function0

internal class PvPaintOuterInit(private val view: TopoMGACView) : Function0<Paint> {

    override fun invoke(): Paint = Paint().apply {
        val context = view.context
        style = Paint.Style.STROKE
        strokeWidth = view.circleOuterWidth
        isAntiAlias = true
        // With alpha 0, the ring draws invisibly until its alpha is changed.
        alpha = 0
        // The gradient radius reuses the stroke width set above. MIRROR tiling repeats
        // transparent-to-blue bands outward from the PV centre.
        shader = RadialGradient(
            view.mPVPosition[0],
            view.mPVPosition[1],
            strokeWidth,
            ResourcesCompat.getColor(context.resources, R.color.transparent, null),
            ResourcesCompat.getColor(context.resources, R.color.kh_primary_color_blue_40a4d6, null),
            Shader.TileMode.MIRROR
        )
    }
}
