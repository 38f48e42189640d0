/*
 * Returns a new stroke paint, circleOuterWidth wide, with alpha 0 and a radial gradient centred on
 * mPCSPosition, so the stroke stays hidden until alpha is raised.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

internal class TopoMGDCViewPCSPaintOuter(val view: TopoMGDCView): () -> Paint{
    override fun invoke(): Paint {
        return  Paint().apply {
            this.style = Paint.Style.STROKE
            this.strokeWidth = view.circleOuterWidth
            this.isAntiAlias = true
            this.alpha = 0
            // The gradient radius equals the stroke width, so the colour goes from transparent at
            // the centre to blue at that radius, then mirrors outward; mPCSPosition must be set
            // first.
            this.shader = RadialGradient(view.mPCSPosition[0], view.mPCSPosition[1], this.strokeWidth, ResourcesCompat.getColor(view.context.resources,
                R.color.transparent, null), ResourcesCompat.getColor(view.context.resources,
                R.color.kh_primary_color_blue_40a4d6, null), Shader.TileMode.MIRROR)
        }
    }
}
