/*
 * Returns a new stroke paint, circleOuterWidth wide, coloured by a radial gradient centred on
 * mDGPosition and starting at alpha 0, which hides the stroke until alpha is raised.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

internal class TopoMGDCViewDGPaintOuter(val view: TopoMGDCView): () -> Paint{
    override fun invoke(): Paint {
        return  Paint().apply {
            this.style = Paint.Style.STROKE
            this.strokeWidth = view.circleOuterWidth
            this.isAntiAlias = true
            this.alpha = 0
            // The radius equals the stroke width, so the colour runs from transparent at the
            // centre to blue at that radius, and MIRROR reflects it beyond.
            this.shader = RadialGradient(view.mDGPosition[0], view.mDGPosition[1], this.strokeWidth, ResourcesCompat.getColor(view.context.resources,
                R.color.transparent, null), ResourcesCompat.getColor(view.context.resources,
                R.color.kh_primary_color_blue_40a4d6, null), Shader.TileMode.MIRROR)
        }
    }
}
