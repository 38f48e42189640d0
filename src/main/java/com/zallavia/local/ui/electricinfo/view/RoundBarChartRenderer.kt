/*
 * Replaces the base drawDataSet with one loop per entry: each visible bar is drawn as a rounded
 * rectangle, then a plain rectangle from r below its top to its bottom paints over the lower
 * rounded corners.
 */
package com.zallavia.local.ui.electricinfo.view

import android.graphics.Canvas
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 柱状图渲染：柱子顶部为 radius 像素的圆角
 */
class RoundBarChartRenderer(
    chart: BarDataProvider,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler,
    private val radius: Float
) : BarChartRenderer(chart, animator, viewPortHandler) {

    override fun drawDataSet(c: Canvas, dataSet: IBarDataSet, index: Int) {
        val t = mChart.getTransformer(dataSet.axisDependency)
        val barWidth = mChart.barData.barWidth
        for (j in 0 until dataSet.entryCount) {
            val e = dataSet.getEntryForIndex(j)
            // Heights are scaled by the animator's Y phase, so bars grow during an entry
            // animation.
            prepareBarRect(e.x, e.y * mAnimator.phaseY, barWidth, t, mBarRect)
            if (mBarRect.right < mViewPortHandler.contentLeft() || mBarRect.left > mViewPortHandler.contentRight()) continue
            mRenderPaint.color = dataSet.getColor(j)
            // Capped so the corners fit the bar: radius 20 on a bar 16 pixels wide and 10 tall
            // gives 8.
            val r = minOf(radius, mBarRect.width() / 2f, mBarRect.height())
            c.drawRoundRect(mBarRect, r, r, mRenderPaint)
            // 底部保持直角
            c.drawRect(mBarRect.left, mBarRect.top + r, mBarRect.right, mBarRect.bottom, mRenderPaint)
        }
    }
}
