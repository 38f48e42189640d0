/*
 * Draws a progress bar with a white label near its left end and a black label near its right end.
 * The init block reads the label strings from XML attributes and builds both paints. onDraw places
 * the labels on every frame. Each setter stores its value and calls invalidate, so the next draw
 * shows the change.
 */
package com.zallavia.main.ui.home.main

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ProgressBar
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.demo.R

class CustomProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    var textLeft: String = "left"
    var textRight: String = "right"
    var textLeftSize: Float = 12f
    var textRightSize: Float = 12f

    var mLeftTextPaint: Paint? = null
    var mRightTextPaint: Paint? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CustomProgressView)
        try {
            if (array.hasValue(R.styleable.CustomProgressView_leftText)) {
                this.textLeft = array.getString(R.styleable.CustomProgressView_leftText).toString()
            }
            if (array.hasValue(R.styleable.CustomProgressView_rightText)) {
                this.textRight = array.getString(R.styleable.CustomProgressView_rightText).toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Recycling in finally returns the TypedArray even when reading an attribute throws.
            array.recycle()
        }
        // Both paint sizes start from the 12sp defaults converted to pixels. They are not read
        // from attributes; only setLeftTextSize and setRightTextSize change them.
        if (this.mLeftTextPaint == null) {
            mLeftTextPaint = Paint().apply {
                this.color = Color.WHITE
            }
            mLeftTextPaint?.textSize =
                SizeUtils.sp2px(textLeftSize).toFloat()
        }

        if (this.mRightTextPaint == null) {
            mRightTextPaint = Paint().apply {
                this.color = Color.BLACK
            }
            mRightTextPaint?.textSize =
                SizeUtils.sp2px(textRightSize).toFloat()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val rect = Rect()
        mLeftTextPaint?.getTextBounds(textLeft, 0, textLeft.length, rect)
        val mLeftFontMetrics = mLeftTextPaint?.fontMetrics
        val left = SizeUtils.dp2px(25f).toFloat()
        // This puts the baseline so the text is centred on height / 2. For example, with top -10,
        // bottom 3 and height 40, the result is (3 + 10) / 2 - 3 + 20 = 23.5. The right label
        // reuses this baseline.
        val top =
            (mLeftFontMetrics?.bottom!! - mLeftFontMetrics.top) / 2 - mLeftFontMetrics.bottom + height / 2
        mRightTextPaint?.getTextBounds(textRight, 0, textRight.length, rect)
        // The right label is placed so that it ends 25dp before the right edge of the view.
        val right =
            width - rect.width().toFloat() - SizeUtils.dp2px(25f).toFloat()

        // The left label is drawn only if it ends inside the filled part. That filled width uses
        // integer arithmetic: width 300, progress 50 and max 100 give 150.
        if (left + mLeftTextPaint!!.measureText(textLeft) > width * progress / max) {
            canvas.drawText("", left, top.toFloat(), mLeftTextPaint!!)
        } else {
            canvas.drawText(textLeft, left, top.toFloat(), mLeftTextPaint!!)
        }

        // The right label is drawn only when its start is at or past the filled edge.
        if (right - (width * progress / max) < 0) {
            canvas.drawText("", right, top.toFloat(), mRightTextPaint!!)
        } else {
            canvas.drawText(textRight, right, top.toFloat(), mRightTextPaint!!)
        }
    }

    fun setLeftText(textLeft: String) {
        this.textLeft = textLeft
        invalidate()
    }

    fun setRightText(textRight: String) {
        this.textRight = textRight
        invalidate()
    }

    fun setLeftTextSize(textSize: Float) {
        this.textLeftSize = textSize
        mLeftTextPaint?.textSize = SizeUtils.sp2px(textSize).toFloat()
        invalidate()
    }

    fun setRightTextSize(textSize: Float) {
        this.textRightSize = textSize
        mRightTextPaint?.textSize = SizeUtils.sp2px(textSize).toFloat()
        invalidate()
    }

    fun test() {
        LogUtils.i("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX")
    }
}
