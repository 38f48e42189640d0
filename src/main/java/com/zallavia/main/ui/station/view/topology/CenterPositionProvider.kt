/*
 * Puts the centre node at half the screen width, not the view's, for example x 540 on a 1080px
 * screen. The y value is the dp_84 dimension in pixels.
 */
package com.zallavia.main.ui.station.view.topology

import com.blankj.utilcode.util.ScreenUtils
import com.hjq.demo.R

internal class CenterPositionProvider(private val topoView: TopoPSView) : () -> FloatArray {
    override fun invoke(): FloatArray {
        return floatArrayOf(
            ScreenUtils.getScreenWidth() / 2f,
            (topoView.context.resources.getDimension(R.dimen.dp_84))
        )
    }
}
