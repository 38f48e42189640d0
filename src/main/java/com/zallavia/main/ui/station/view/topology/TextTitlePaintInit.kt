/*
 * Builds the plain anti-aliased grey text paint for titles, sized by view.getDp of sp_12 and not
 * bold.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R
import kotlin.jvm.functions.Function0

internal class TextTitlePaintInit(private val view: TopoMGACView) : Function0<Paint> {
    override fun invoke(): Paint = Paint().apply {
        color = ResourcesCompat.getColor(view.context.resources, R.color.kh_neutral_color_black_5a6484, null)
        textSize = view.getDp(R.dimen.sp_12)
        // Anti-aliasing smooths glyph edges at small sizes such as this 12sp text.
        isAntiAlias = true
    }
}
