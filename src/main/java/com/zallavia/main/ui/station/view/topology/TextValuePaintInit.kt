/*
 * Builds the darker, fake-bold text paint for values, sized by view.getDp of sp_15.
 */
package com.zallavia.main.ui.station.view.topology

import android.graphics.Paint
import androidx.core.content.res.ResourcesCompat
import com.hjq.demo.R
import kotlin.jvm.functions.Function0

internal class TextValuePaintInit(private val view: TopoMGACView) : Function0<Paint> {
    override fun invoke(): Paint = Paint().apply {
        color = ResourcesCompat.getColor(view.context.resources, R.color.kh_neutral_color_black_3c445e, null)
        // The sp_15 value is larger than the sp_12 title size, so values stand out above their
        // titles.
        textSize = view.getDp(R.dimen.sp_15)
        isFakeBoldText = true
        isAntiAlias = true
    }
}
