/*
 * Only the drawing of each data set is overridden. A LineDataSet with gradient colours has its
 * path generated and, if enabled, filled. It is then stroked once with a vertical LinearGradient
 * that spans the content area. Every other set goes to the base renderer unchanged. The shared
 * mRenderPaint is returned to no shader and FILL style after the stroke, so sets drawn later are
 * not tinted.
 */
package com.zallavia.main.ui.station.chart

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * Line renderer that strokes a set having gradient colours with those colours spread over the
 * chart height (top to bottom), e.g. the dispersion-rate bands; other sets draw as usual.
 */
class MyLineChartRenderer(chart: LineDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    LineChartRenderer(chart, animator, viewPortHandler) {

    override fun drawDataSet(c: Canvas, dataSet: ILineDataSet) {
        val gradients = (dataSet as? LineDataSet)?.gradientColors
        if (gradients.isNullOrEmpty()) {
            super.drawDataSet(c, dataSet)
            return
        }
        val t = mChart.getTransformer(dataSet.axisDependency)
        val line = generatePath(dataSet, t)
        if (dataSet.isDrawFilledEnabled) drawFill(c, dataSet, line, t)
        // Each gradient adds its end colour, then its start colour. With null positions the
        // colours spread evenly from content top to bottom, so two gradients give four stops at 0,
        // 1/3, 2/3 and the full height.
        val colors = IntArray(gradients.size * 2)
        gradients.forEachIndexed { i, g ->
            colors[i * 2] = g.endColor
            colors[i * 2 + 1] = g.startColor
        }
        mRenderPaint.style = Paint.Style.STROKE
        mRenderPaint.strokeWidth = dp(dataSet.lineWidth)
        // CLAMP keeps the edge colours for any part of the path outside the content area.
        mRenderPaint.shader = LinearGradient(0f, mViewPortHandler.contentTop(), 0f, mViewPortHandler.contentBottom(),
            colors, null, Shader.TileMode.CLAMP)
        c.drawPath(line, mRenderPaint)
        mRenderPaint.shader = null
        mRenderPaint.style = Paint.Style.FILL
    }
}
