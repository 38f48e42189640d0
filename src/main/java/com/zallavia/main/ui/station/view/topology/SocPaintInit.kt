/*
 * Builds an anti-aliased green text paint whose size is view.getDp of sp_12.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R
import kotlin.jvm.functions.Function0

internal class SocPaintInit(private val view: TopoMGACView) : Function0<Paint> {
    override fun invoke(): Paint = Paint().apply {
        color = ResourcesCompat.getColor(view.context.resources, R.color.kh_sub_color_green_38dab8, null)
        textSize = view.getDp(R.dimen.sp_12)
        isAntiAlias = true
        // Fake bold thickens the glyphs by stroking them, so it works without a bold typeface.
        isFakeBoldText = true
    }
}
