/*
 * setProgress clamps and invalidates; onDraw then rebuilds the ring's bounds from the current size
 * and padding on every pass, drawing the whole track first and the progress arc over it.
 */
package com.zallavia.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring that fills clockwise from the top with the progress, 0 to 100.
 */
class CircularProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var progress = 0f
    private val strokeWidth = 4 * resources.displayMetrics.density
    /**
     * Declared after strokeWidth because property initializers run in order; placed above it, the
     * paints would get a stroke width of 0.
     */
    private val trackPaint = ringPaint(Color.parseColor("#E5E5E5"))
    private val progressPaint = ringPaint(Color.parseColor("#1478B0"))
    private val oval = RectF()

    private fun ringPaint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircularProgressBar.strokeWidth
        strokeCap = Paint.Cap.ROUND
        this.color = color
    }

    /** Values outside 0..100 are held at the nearer end. */
    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 100f)
        invalidate()
    }

    fun getProgress(): Float = progress

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The stroke is centred on the oval's edge, so insetting by half its width keeps the ring
        // inside the padding.
        val half = strokeWidth / 2
        oval.set(paddingLeft + half, paddingTop + half, width - paddingRight - half, height - paddingBottom - half)
        canvas.drawArc(oval, 0f, 360f, false, trackPaint)
        // Each percent is 3.6 degrees from -90, the top: progress 25 sweeps 90 degrees, a quarter
        // ring.
        canvas.drawArc(oval, -90f, progress * 3.6f, false, progressPaint)
    }
}
