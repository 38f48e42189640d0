/*
 * Replaces the base value drawing for the chart's single data set. It walks the slices from the
 * chart's rotation angle, adding each slice's sweep in turn. For every slice with a positive sweep
 * and a non-empty PieEntry label, it draws a leader line and the label along the slice's middle
 * angle.
 */
package com.zallavia.main.ui.station.chart

import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.renderer.PieChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler
import kotlin.math.cos
import kotlin.math.sin

/**
 * Pie renderer that writes each slice's label (the count or text the caller gave) just outside
 * the ring, in the slice's colour, with a short leader line.
 */
class MyPieChartRenderer(chart: PieChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    PieChartRenderer(chart, animator, viewPortHandler) {

    override fun drawValues(c: Canvas) {
        val set = mChart.data?.dataSet ?: return
        val total = mChart.data.yValueSum
        // A zero or negative total would make the sweeps divide by zero, so nothing is drawn.
        if (total <= 0f) return
        val center = mChart.centerCircleBox
        val radius = mChart.radius
        mValuePaint.textSize = dp(10f)
        mValuePaint.textAlign = Paint.Align.CENTER
        var angle = mChart.rotationAngle
        for (j in 0 until set.entryCount) {
            val entry = set.getEntryForIndex(j)
            // Scaling by phaseY keeps the labels with the opening animation. E.g. values 30 and 10
            // at rotation 270 and phase 1 give sweeps of 270 and 90 degrees. Their middles fall at
            // 405 (45) and 585 (225) degrees, measured clockwise from the right.
            val sweep = entry.y / total * 360f * mAnimator.phaseY
            val label = (entry as? PieEntry)?.label
            if (sweep > 0f && !label.isNullOrEmpty()) {
                val mid = Math.toRadians((angle + sweep / 2f).toDouble())
                val cosA = cos(mid).toFloat()
                val sinA = sin(mid).toFloat()
                mValuePaint.color = set.getColor(j)
                mValuePaint.strokeWidth = dp(1f)
                c.drawLine(center.x + cosA * radius, center.y + sinA * radius,
                    center.x + cosA * (radius + dp(8f)), center.y + sinA * (radius + dp(8f)), mValuePaint)
                // The text centre sits dp(16f) beyond the ring, and dp(4f) lowers the baseline.
                c.drawText(label, center.x + cosA * (radius + dp(16f)), center.y + sinA * (radius + dp(16f)) + dp(4f), mValuePaint)
            }
            angle += sweep
        }
    }
}
