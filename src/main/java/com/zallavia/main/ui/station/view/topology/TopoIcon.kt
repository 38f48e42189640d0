/*
 * The setters store state and invalidate, and onDraw sizes the ring, the charge arc and the inset
 * drawable from the view's width on every frame. The requested size falls back to a fixed 45 dp
 * square when the parent does not constrain it.
 */
package com.zallavia.main.ui.station.view.topology

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * A topology legend icon: the element's picture inside a ring of its state colour; a battery can
 * show its state of charge as an arc of that ring.
 */
class TopoIcon @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    /**
     * This is 45 dp in pixels, which resolveSize uses when the parent leaves the size open.
     */
    private val size = (45 * resources.displayMetrics.density).toInt()
    private var iconRes = 0
    private var circleColor = 0
    private var drawBattery = false
    private var soc = 0f

    fun setBitmap(@DrawableRes res: Int) {
        iconRes = res
        invalidate()
    }

    fun setCircleColor(@ColorRes res: Int) {
        circleColor = ContextCompat.getColor(context, res)
        invalidate()
    }

    /** With [draw], the ring shows [socValue] percent of charge. */
    fun setDrawBatteryCircle(draw: Boolean, socValue: String) {
        drawBattery = draw
        // Text that is not a number counts as 0, and the result is held within 0..100, so "120"
        // gives 100.
        soc = (socValue.toFloatOrNull() ?: 0f).coerceIn(0f, 100f)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val stroke = width / 15f
        // The stroke straddles the path, so taking a whole stroke off the radius leaves half a
        // stroke of margin; e.g. width 135 gives stroke 9 and radius 58.5.
        val r = width / 2f - stroke
        paint.strokeWidth = stroke
        paint.color = circleColor
        // Alpha is set after the colour because setting the colour resets alpha. Alpha 80 turns
        // the full ring into a faint track under the charge arc.
        paint.alpha = if (drawBattery) 80 else 255
        canvas.drawCircle(width / 2f, height / 2f, r, paint)
        if (drawBattery) {
            paint.alpha = 255
            // The arc starts at the top (-90) and runs clockwise for soc × 3.6 degrees, e.g. 50
            // percent gives 180.
            canvas.drawArc(width / 2f - r, height / 2f - r, width / 2f + r, height / 2f + r, -90f, soc * 3.6f, false, paint)
        }
        if (iconRes != 0) {
            ContextCompat.getDrawable(context, iconRes)?.let {
                // E.g. width 135 gives an inset of 33, leaving a 69 px square for the icon in a
                // square view.
                val inset = (width / 4)
                it.bounds = Rect(inset, inset, width - inset, height - inset)
                it.draw(canvas)
            }
        }
    }
}
