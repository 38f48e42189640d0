/*
 * Returns a new anti-aliased stroke paint in the resource blue.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R

internal class TopoMGDCViewPCSPaintInner(val view: TopoMGDCView): () -> Paint{
    override fun invoke(): Paint {
        return  Paint().apply {
            this.color = ResourcesCompat.getColor(view.context.resources, R.color.kh_primary_color_blue_40a4d6, null)
            this.style = Paint.Style.STROKE
            // The width is copied from circleInnerWidth when invoked, so a paint built earlier
            // keeps the old width if that value later changes.
            this.strokeWidth = view.circleInnerWidth
            this.isAntiAlias = true
        }
    }
}
