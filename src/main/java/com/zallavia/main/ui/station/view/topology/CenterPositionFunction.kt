/*
 * Returns the centre point: x is half the screen width (1080 gives 540), not the view's width, and
 * y is a dimension resource in pixels.
 */
package com.zallavia.main.ui.station.view.topology

import com.blankj.utilcode.util.ScreenUtils
import com.hjq.demo.R

internal class CenterPositionFunction(private val topoView: TopoMPSView) : () -> FloatArray {

    override fun invoke(): FloatArray =
        floatArrayOf(
            //屏幕宽度的一半
            ScreenUtils.getScreenWidth() / 2f,
            //顶部固定高度
            topoView.context.resources.getDimension(R.dimen.dp_104),
        )
}
