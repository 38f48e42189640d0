/*
 * Replaces the base drawing with one rounded rectangle that takes its left and right edges from
 * mRect and spans the full height.
 */
package com.zallavia.main.ui.storesystem

import android.content.Context
import android.graphics.Canvas
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator

/**
 * The bottom tab bar's mark: a filled block behind the selected tab, as tall as the bar, with
 * slightly rounded corners (the plain wrap indicator hugs the title text).
 */
class CustomWrapPagerIndicator(context: Context) : WrapPagerIndicator(context) {
    override fun onDraw(canvas: Canvas) {
        paint.color = fillColor
        // The corner radius is 4 dp, e.g. 12 px at density 3.
        val radius = 4 * resources.displayMetrics.density
        canvas.drawRoundRect(mRect.left, 0f, mRect.right, height.toFloat(), radius, radius, paint)
    }
}
