/*
 * Draws a vertical battery gauge split into ten equal segments, filled from the bottom by the
 * power rounded to tens, with an optional column of up or down arrows that fade in and out.
 * onMeasure sizes the view and builds both vertical gradient shaders from the measured height, so
 * onDraw depends on a measure pass having run first. setPower and setArrayRun change state and
 * invalidate. The arrow fade is a runnable that reposts itself every 100 ms; setArrayRun starts or
 * stops it, and detaching from the window cancels it.
 */
package com.zallavia.main.ui.storesystem

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.ConvertUtils
import com.hjq.demo.R

class StoreSystemBatteryView : View {
    /**
     * Both arrow bitmaps are converted once, when the view is built; onDraw centers either one
     * using upImage's width and height.
     */
    val upImage =
        ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(resources, R.drawable.img_bdq_jiankong_chuneng_jiantou,null))
    var downImage =
        ConvertUtils.drawable2Bitmap(ResourcesCompat.getDrawable(resources, R.drawable.img_bdq_jiankong_chuneng_jiantou_xia,null))
    /**
     * Starts fully transparent, so the arrows stay invisible until the fade runnable raises the
     * alpha.
     */
    val arrayPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        alpha = 0
    }
    val whitePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    val bgPaint = Paint().apply {
        color = resources.getColor(R.color.text_color_black_dfe5ee)
        style = Paint.Style.FILL
    }


    var colorStart = resources.getColor(R.color.kh_battery_green)
    var colorEnd = resources.getColor(R.color.kh_battery_green_30)
    /**
     * The array copies the color ints at construction, so reassigning colorStart or colorEnd later
     * leaves the gradient unchanged.
     */
    val colors = intArrayOf(colorStart, colorEnd)
    val position = floatArrayOf(0f, 1f)

    val offsetColorStart = resources.getColor(R.color.kh_battery_offset_green_90)
    val offsetColorEnd = resources.getColor(R.color.kh_battery_offset_green_30)
    var offsetColor = intArrayOf(offsetColorStart, offsetColorEnd)
    var offsetPosition = floatArrayOf(0f, 1f)

    var valuePaint = Paint()
    var offSetValuePaint = Paint()
    var currentPower = 0
    var arrayGoUp = true
    var isArrayRun = false
    var arrayAlpha = 0
    var arrayRevert = false

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * EXACTLY takes the given size, AT_MOST caps the 66 by 124 pixel default at the limit, and any
     * other mode uses the default; for example, an AT_MOST width of 50 gives 50 and one of 200
     * gives 66.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSpecModel = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSpecModel = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        val width = when (widthSpecModel) {
            MeasureSpec.EXACTLY -> {
                widthSpecSize
            }
            MeasureSpec.AT_MOST -> {
                66.coerceAtMost(widthSpecSize)
            }
            else -> {
                66
            }
        }
        val height = when (heightSpecModel) {
            MeasureSpec.EXACTLY -> {
                heightSpecSize
            }
            MeasureSpec.AT_MOST -> {
                124.coerceAtMost(heightSpecSize)
            }
            else -> {
                124
            }
        }

        setMeasuredDimension(width, height)
        // The gradient runs from the bottom (y = height) to the top, so colorStart is at the
        // bottom; it is rebuilt on each measure because it spans the measured height.
        val leftLinearGradient = LinearGradient(
            0f,
            height.toFloat(),
            0f,
            0f,
            colors,
            position,
            Shader.TileMode.CLAMP
        )
        valuePaint.setShader(leftLinearGradient)

        val offSetLinearGradient = LinearGradient(
            0f,
            height.toFloat(),
            0f,
            0f,
            offsetColor,
            null,
            Shader.TileMode.CLAMP
        )
        offSetValuePaint.setShader(offSetLinearGradient)
    }
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawRoundRect(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            10f,
            10f,
            bgPaint
        )

        val appendSpace = height / 10f
        // Rounds power half up to a count of tens: 47 gives 4 + 1 = 5, so with a height of 124 the
        // fill top is at (10 - 5) * 12.4 = 62, and 100 fills to the top.
        val temp = currentPower / 10 + if (currentPower % 10 >= 5) 1 else 0
        canvas?.drawRoundRect(
            0f,
            (10 - temp) * appendSpace,
            width.toFloat(),
            height.toFloat(),
            10f,
            10f,
            valuePaint
        )

        if (isArrayRun) {
            for (index in 0 until 10) {
                val centerX =
                    width / 2f - upImage.width / 2
                val centerY = index * appendSpace + appendSpace / 2f - upImage.height / 2f
                if (arrayGoUp) {
                    canvas?.drawBitmap(upImage, centerX, centerY, arrayPaint)
                } else {
                    canvas?.drawBitmap(downImage, centerX, centerY, arrayPaint)
                }
            }
        }

        for (index in 1 until 10) {
            canvas?.drawLine(
                0f,
                index * appendSpace,
                width.toFloat(),
                index * appendSpace,
                whitePaint
            )
        }
        // Drawn last, over the fill, arrows and dividers, from the fill top down to twelve times
        // the height, so its bottom rounded corners lie far below the view and only its top looks
        // rounded.
        canvas?.drawRoundRect(
            0f,
            (10 - temp) * appendSpace,
            width.toFloat(),
            height * 12f,
            10f,
            10f,
            offSetValuePaint
        )

    }

    fun setPower(power: Int) {
        currentPower = power
        invalidate()
    }

    /**
     * Does nothing when both flags already match, so repeated calls don't restart or redraw
     * anything.
     */
    fun setArrayRun(isRun: Boolean, isGoUp: Boolean) {
        if (isRun == isArrayRun && isGoUp == arrayGoUp) {

        } else {
            // isArrayRun is set only after startArrayRun, which reads the old value so it won't
            // post a second loop; post delays the first tick until after this assignment, so that
            // tick sees true.
            arrayGoUp = isGoUp
            startArrayRun(isRun)
            isArrayRun = isRun
            invalidate()
        }
    }

    /**
     * Blends two colors channel by channel: red, green and blue each move from start toward end by
     * ratio, and the result is opaque; for example, red 0 to 200 at ratio 0.5 gives 100.
     */
    fun getColor(start: Int, end: Int, ratio: Float): Int {
        val startAlpha = Color.red(start)
        val startRed = Color.green(start)
        val startGreen = Color.blue(start)
        val endAlpha = Color.red(end)
        val endRed = Color.green(end)
        val endGreen = Color.blue(end)
        val resultAlpha = (startAlpha + (endAlpha - startAlpha) * ratio).toInt()
        val resultRed = (startRed + (endRed - startRed) * ratio).toInt()
        val resultGreen = (startGreen + (endGreen - startGreen) * ratio).toInt()
        return Color.rgb(resultAlpha, resultRed, resultGreen)
    }

    /**
     * Alpha steps by 18 every 100 ms, going 0, 18, … 234 (reaching 225 flips the direction) and
     * then back down to 0, so one cycle takes about 2.6 s; once isArrayRun is false it stops
     * without reposting.
     */
    private val mARrrayRunnable = object : Runnable {
        override fun run() {
            if (isArrayRun) {
                if (!arrayRevert) {
                    arrayAlpha += 18
                } else {
                    arrayAlpha -= 18
                }
                if (arrayAlpha >= 225) {
                    arrayRevert = true
                }
                if (arrayAlpha <= 0) {
                    arrayRevert = false
                }
                arrayPaint.alpha = arrayAlpha
                invalidate()
                postDelayed(this, 100)
            } else {
                removeCallbacks(this)
            }
        }
    }

    fun startArrayRun(isRun: Boolean) {
        if (isRun) {
            if (isArrayRun) {

            } else {
                post(mARrrayRunnable)
            }
        } else {
            arrayAlpha = 0
            arrayPaint.alpha = arrayAlpha
            invalidate()
            removeCallbacks(mARrrayRunnable)
        }
    }

    /**
     * Cancels the pending tick so the loop ends when the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(mARrrayRunnable)
    }

}
