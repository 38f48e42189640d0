/*
 * Draws a circular progress ring with four layers: a halo of two expanding or shrinking shadow
 * rings, a full background circle, a progress arc and a fading inner band. XML attributes are read
 * once in init, and onMeasure builds the three rectangles that every draw method and the shadow
 * runnable dereference, so layout must happen before any drawing. Each onDraw advances the drawn
 * progress by one unit and re-posts itself until it reaches the target. setCenterRun starts a 30
 * ms loop that resizes the shadow rectangles and fades their alphas, which drawProgressDash then
 * paints.
 */
package com.zallavia.main.ui.station.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.View
import com.hjq.demo.R

class ProgressRing(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    /**
     * Value actually painted; with animation on it rises one unit per frame toward progress and is
     * never lowered here.
     */
    private var curProgress = 0
    /**
     * The setter only invalidates; onDraw then moves curProgress toward the new value, and
     * unitAngle turns it into degrees.
     */
    var progress = 40
        set(progress) {
            field = progress
            invalidate()
        }
    private var mMeasureWidth = 0
    private var mMeasureHeight = 0
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val firstShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val secondShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val innerShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * All three rectangles stay null until onMeasure runs; the two shadow rectangles are later
     * resized in place by mCenterRunnable.
     */
    private var sRectF //绘制更新的实际区域
            : RectF? = null
    private var firstShadowRectF //绘制第一层阴影区域
            : RectF? = null
    private var secondShadowRectF //绘制第二层阴影区域
            : RectF? = null
    private var ringColor = context.resources.getColor(R.color.kh_sub_color_green_38dab8)
    private var isRunDash = true
    /**
     * Shared by the background gradient and the inner fading band, so changing it recolours both.
     */
    var bgColor = context.resources.getColor(R.color.kh_topo_color_gray_7a68ff)
    private val progressStartColor: Int
    private val progressEndColor: Int
    private val bgStartColor: Int
    private val bgMidColor: Int
    private val bgEndColor: Int
    private val progressWidth: Float
    private val startAngle: Int //仪表盘的开始角度
    private val sweepAngle: Int //仪表盘的绘制角度
    private val showAnim: Boolean
    /**
     * Degrees per progress unit: with the default sweep of 240 it is 2.4, so progress 100 maps to
     * 240 degrees.
     */
    private val unitAngle //单位角度

            : Float
    /**
     * Applied as Paint alpha (0 to 255) after toInt; the runnable counts these down from 80 and
     * resets them.
     */
    var alpha1st = 0f//第一个火花的透明度
    var alpha2nd = 0f//第2个火花的透明度
    var offset1stWidth = 0f//第1个火花的偏移
    var offset2ndWidth = 0f//第2个火花的偏移
    var isCenterPlay = false//是否循环播放火花动画

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        progressPaint.style = Paint.Style.STROKE
        progressPaint.strokeCap = Paint.Cap.BUTT
        progressPaint.strokeWidth = progressWidth

        firstShadowPaint.style = Paint.Style.STROKE
        firstShadowPaint.strokeCap = Paint.Cap.SQUARE
        firstShadowPaint.strokeWidth = progressWidth

        secondShadowPaint.style = Paint.Style.STROKE
        secondShadowPaint.strokeCap = Paint.Cap.SQUARE
        secondShadowPaint.strokeWidth = progressWidth

        //仪表盘底部外圈环
        innerShadowPaint.style = Paint.Style.STROKE
        innerShadowPaint.strokeWidth = context.resources.getDimension(R.dimen.dp_18)

        //无动画时直接显示目标进度
        if (!showAnim) {
            // Skipping the step-by-step climb makes the first frame show the target at once.
            curProgress = progress
        }
        // Layer order matters: shadows first, then the background circle, then the arc, with the
        // inner band painted last on top.
        if (isRunDash) {
            //绘制渐变刻度
            drawProgressDash(canvas)
        }
        //绘制背景
        drawBg(canvas)
        //绘制进度
        drawProgress(canvas)

        // One unit per frame: going from 0 to 40 takes 40 redraws, each queued by postInvalidate.
        if (curProgress < progress) {
            curProgress++
            postInvalidate()
        }
        drawInnerShadow(canvas)
    }

    /**
     * 绘制仪表盘底部中间部分
     */
    private fun drawInnerShadow(canvas: Canvas) {
        // Radius sits dp_10 inside the ring; rateGradient is the band width as a fraction of that
        // radius, e.g. an 18 px band on r = 100 gives 0.18.
        val r = sRectF!!.width() / 2 - context.resources.getDimension(R.dimen.dp_10)
        val rateGradient =
            context.resources.getDimension(R.dimen.dp_18) / r
        val myColors =
            intArrayOf(bgColor, bgColor, bgColor, Color.TRANSPARENT)
        // With rate 0.18 the stops are 0, 0.82, 0.91 and 1: solid bgColor out to 91 % of r, then
        // fading to transparent at r. The stroke is centred on r, so only its inner half shows the
        // fade.
        val pos = floatArrayOf(0f, 1f - rateGradient, 1 - rateGradient / 2f, 1f)
        val linearGradient = RadialGradient(
            sRectF!!.centerX(),
            sRectF!!.centerY(), r, myColors, pos, Shader.TileMode.CLAMP
        )
        innerShadowPaint.shader = linearGradient
        canvas.drawCircle(sRectF!!.centerX(), sRectF!!.centerY(), r, innerShadowPaint)
    }

    /**
     * Turns the shadow halo layer on or off; the halo animation loop keeps running independently.
     */
    fun setRunDash(runDash: Boolean) {
        isRunDash = runDash
        invalidate()
    }

    /**
     * 设置绘制阴影背景色和底图背景
     */
    fun setCircleBgColor(color: Int) {
        bgColor = color
        invalidate()
    }

    /**
     * 绘制进度背景
     */
    private fun drawBg(canvas: Canvas) {
        val offset = sweepAngle / 2
        // 设置渐变颜色
        val linearGradient = LinearGradient(
            0f, sRectF!!.bottom, 0f, 0f,
            Color.WHITE, bgColor, Shader.TileMode.CLAMP
        )
        // Vertical gradient from white at the rectangle's bottom to bgColor at y = 0, drawn around
        // the full 360 degrees rather than only the sweep.
        bgPaint.shader = linearGradient
        canvas.drawArc(
            sRectF!!, startAngle.toFloat(), 360f, false,
            bgPaint
        )
    }

    /**
     * 绘制圆弧进度,绘制在背景之上，提高层叠效果
     */
    private fun drawProgress(canvas: Canvas) {
        // The loop leaves startA at angle + 1, e.g. progress 40 gives angle 96 and startA 97.
        val angle = (unitAngle * curProgress).toInt()
        var startA = 0
        while (startA <= angle) {
            startA++
        }

        // Below 20 the arc gets 30 extra degrees, so even progress 0 draws 1 + 30 = 31 degrees.
        if (curProgress < 20) {
            startA += 30
        }

        // 设置渐变颜色
        val colors =
            intArrayOf(ringColor, ringColor, ringColor, ringColor, Color.TRANSPARENT)
        // Stops are fractions of a full turn; for startA 97 they are 0, 1/6, 0.353, 0.547 and
        // 0.686. Ring colour is solid to 197 degrees, then fades to transparent by 247 degrees.
        val start1 = (startA + 30f) / 360f
        val start2 = (startA + 100f) / 360f * 1f
        val pp = Paint()
        pp.setColor(Color.RED)
        pp.setTextSize(35f)
        pp.setAntiAlias(true)
        val pos1 = floatArrayOf(
            0f, 1f / 6f, start1.let {
                if (start1 >= 1F) {
                    0.9f
                } else {
                    it
                }
            }, start2.let {
                if (start2 >= 1F) {
                    1f
                } else {
                    it
                }
            }, ((startA + 150f) / 360f * 1f)
        )
        // A SweepGradient starts at 0 degrees (three o'clock) regardless of startAngle, so the
        // stops above are absolute positions around the circle.
        val sweepGradient =
            SweepGradient(sRectF!!.centerX(), sRectF!!.centerY(), colors, pos1)
        val matrix = Matrix()
        matrix.setRotate(60f, sRectF!!.centerX(), sRectF!!.centerY())
        progressPaint.setShader(sweepGradient)
        // With the default startAngle of 150 and startA 97 the arc spans 150 to 247 degrees, so
        // its tail lands inside the faded part of the gradient.
        canvas.drawArc(sRectF!!, startAngle.toFloat(), startA.toFloat(), false, progressPaint)
    }

    /**
     * 绘制仪表盘的阴影
     */
    private fun drawProgressDash(canvas: Canvas) {
        val angle = (unitAngle * curProgress).toInt()
        var startA = 0
        while (startA <= angle) {
            startA++
        }
        val linearGradient2 = LinearGradient(
            0f, firstShadowRectF!!.bottom, 0f, 0f,
            Color.WHITE, ringColor, Shader.TileMode.CLAMP
        )
        // The slower second ring is drawn first so the first ring paints over it where they
        // overlap.
        secondShadowPaint.shader = linearGradient2
        // alpha is set after the shader, so the runnable's fading value scales the whole gradient.
        secondShadowPaint.alpha = alpha2nd.toInt()
        canvas.drawArc(
            secondShadowRectF!!,
            startAngle.toFloat(),
            360f, false, secondShadowPaint
        )

        val linearGradient1 = LinearGradient(
            0f, firstShadowRectF!!.bottom, 0f, 0f,
            Color.WHITE, ringColor, Shader.TileMode.CLAMP
        )
        firstShadowPaint.shader = linearGradient1
        firstShadowPaint.alpha = alpha1st.toInt()
        canvas.drawArc(
            firstShadowRectF!!,
            startAngle.toFloat(),
            360f, false, firstShadowPaint
        )

        while (startA <= angle) {
            startA++
        }
    }

    /**
     * Used by the progress arc and both shadow rings; the new colour appears on the next redraw.
     */
    fun setRingColor(color: Int) {
        ringColor = color
        invalidate()
    }

    /**
     * 根据fraction值来计算当前的颜色。
     */
    fun getGradient(fraction: Float, startColor: Int, endColor: Int): Int {
        // Only values above 1 are clamped; each channel is interpolated linearly, e.g. fraction
        // 0.5 between red 0 and 200 gives 100.
        var fraction = fraction
        if (fraction > 1) {
            fraction = 1f
        }
        val redCurrent: Int
        val blueCurrent: Int
        val greenCurrent: Int
        val alphaCurrent: Int
        val redStart: Int = Color.red(startColor)
        val blueStart: Int = Color.blue(startColor)
        val greenStart: Int = Color.green(startColor)
        val alphaStart: Int = Color.alpha(startColor)
        val redEnd: Int = Color.red(endColor)
        val blueEnd: Int = Color.blue(endColor)
        val greenEnd: Int = Color.green(endColor)
        val alphaEnd: Int = Color.alpha(endColor)
        val redDifference = redEnd - redStart
        val blueDifference = blueEnd - blueStart
        val greenDifference = greenEnd - greenStart
        val alphaDifference = alphaEnd - alphaStart
        redCurrent = (redStart + fraction * redDifference).toInt()
        blueCurrent = (blueStart + fraction * blueDifference).toInt()
        greenCurrent = (greenStart + fraction * greenDifference).toInt()
        alphaCurrent = (alphaStart + fraction * alphaDifference).toInt()
        // Color.argb takes alpha, red, green, blue in that order, matching the channel values
        // computed above.
        return Color.argb(alphaCurrent, redCurrent, greenCurrent, blueCurrent)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //获取宽高
        mMeasureWidth = measuredWidth
        mMeasureHeight = measuredHeight
        // Insetting by half the stroke width keeps the stroke inside the padding, since Android
        // strokes are centred on the path.
        val rw = progressWidth / 2
        firstShadowRectF = RectF(
            (paddingLeft + rw),
            (paddingTop + rw),
            mMeasureWidth - rw - paddingRight,
            mMeasureHeight - rw - paddingBottom
        )
        secondShadowRectF = RectF(
            (paddingLeft + rw),
            (paddingTop + rw),
            mMeasureWidth - rw - paddingRight,
            mMeasureHeight - rw - paddingBottom
        )
        sRectF = RectF(
            (paddingLeft + rw),
            (paddingTop + rw),
            mMeasureWidth - rw - paddingRight,
            mMeasureHeight - rw - paddingBottom
        )
    }

    /**
     * Read on every tick, so flipping it mid-loop switches direction from the next frame.
     */
    var centerRevert = false //反转启动动画 false正序 ･ true反序
    /**
     * Runs about every 30 ms while isCenterPlay is true. Each tick moves both shadow rectangles
     * relative to sRectF and lowers their alphas, then redraws.
     */
    private val mCenterRunnable = object : Runnable {
        override fun run() {
            if (!isCenterPlay) {//未在播放时停止循环
                removeCallbacks(this)
                return
            }
            // The first ring grows by 1/50 of 1.2 × progressWidth per tick and loses 1.6 alpha.
            // After about 50 ticks it has grown by the full amount and faded from 80 to 0, then
            // restarts.
            if (!centerRevert) {//正序 由中心点逐渐向外扩散
                val offset1stWidthRate = 1.2f * progressWidth
                offset1stWidth += offset1stWidthRate / 50
                alpha1st -= 1.6f
                // On wrap the rectangle snaps back to sRectF and alpha returns to 80 before this
                // tick's small offset is reapplied below.
                if (offset1stWidth >= offset1stWidthRate) {
                    offset1stWidth = 0f
                    firstShadowRectF?.left = sRectF?.left!!
                    firstShadowRectF?.top = sRectF?.top!!
                    firstShadowRectF?.right = sRectF?.right!!
                    firstShadowRectF?.bottom = sRectF?.bottom!!
                    alpha1st = 80f
                }
                firstShadowRectF?.left = sRectF?.left!! - offset1stWidth
                firstShadowRectF?.top = sRectF?.top!! - offset1stWidth
                firstShadowRectF?.right = sRectF?.right!! + offset1stWidth
                firstShadowRectF?.bottom = sRectF?.bottom!! + offset1stWidth

                // Half the step and half the fade rate of the first ring: about 100 ticks per
                // cycle, 80 − 100 × 0.8 = 0.
                val offset2ndWidthRate = 1.2f * progressWidth
                offset2ndWidth += offset2ndWidthRate / 100
                alpha2nd -= 0.8f
                if (offset2ndWidth >= offset2ndWidthRate) {
                    offset2ndWidth = 0f
                    secondShadowRectF?.left = sRectF?.left!!
                    secondShadowRectF?.top = sRectF?.top!!
                    secondShadowRectF?.right = sRectF?.right!!
                    secondShadowRectF?.bottom = sRectF?.bottom!!
                    alpha2nd = 80f
                }
                secondShadowRectF?.left = sRectF?.left!! - offset2ndWidth
                secondShadowRectF?.top = sRectF?.top!! - offset2ndWidth
                secondShadowRectF?.right = sRectF?.right!! + offset2ndWidth
                secondShadowRectF?.bottom = sRectF?.bottom!! + offset2ndWidth
            } else {//反序 由外向中心逐渐收缩
                // Same timing, but the range is 1.4 × progressWidth and offsets move the edges
                // inward, so the rings shrink toward the centre.
                val offset1stWidthRate = 1.4f * progressWidth
                offset1stWidth += offset1stWidthRate / 50
                alpha1st -= 1.6f
                if (offset1stWidth >= offset1stWidthRate) {
                    offset1stWidth = 0f
                    firstShadowRectF?.left = sRectF?.left!!
                    firstShadowRectF?.top = sRectF?.top!!
                    firstShadowRectF?.right = sRectF?.right!!
                    firstShadowRectF?.bottom = sRectF?.bottom!!
                    alpha1st = 80f
                }
                firstShadowRectF?.left = sRectF?.left!! + offset1stWidth
                firstShadowRectF?.top = sRectF?.top!! + offset1stWidth
                firstShadowRectF?.right = sRectF?.right!! - offset1stWidth
                firstShadowRectF?.bottom = sRectF?.bottom!! - offset1stWidth

                val offset2ndWidthRate = 1.4f * progressWidth
                offset2ndWidth += offset2ndWidthRate / 100
                alpha2nd -= 0.8f
                if (offset2ndWidth >= offset2ndWidthRate) {
                    offset2ndWidth = 0f
                    secondShadowRectF?.left = sRectF?.left!!
                    secondShadowRectF?.top = sRectF?.top!!
                    secondShadowRectF?.right = sRectF?.right!!
                    secondShadowRectF?.bottom = sRectF?.bottom!!
                    alpha2nd = 80f
                }
                secondShadowRectF?.left = sRectF?.left!! + offset2ndWidth
                secondShadowRectF?.top = sRectF?.top!! + offset2ndWidth
                secondShadowRectF?.right = sRectF?.right!! - offset2ndWidth
                secondShadowRectF?.bottom = sRectF?.bottom!! - offset2ndWidth
            }

            // Re-posting itself keeps the loop alive; it ends only when the isCenterPlay check at
            // the top removes it.
            invalidate()
            postDelayed(this, 30)
        }
    }

    /**
     * Starting first removes any queued runnable so only one loop runs; stopping clears the flag
     * and dequeues, leaving the last offsets and alphas in place.
     */
    fun setCenterRun(centerRun: Boolean, isRevert: Boolean) {
        if (centerRun) {
            invalidate()
            removeCallbacks(mCenterRunnable)
            isCenterPlay = true
            centerRevert = isRevert
            post(mCenterRunnable)
        } else {
            isCenterPlay = false
            invalidate()
            removeCallbacks(mCenterRunnable)
        }
    }

    init {
        //获取自定义属性
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.ProgressRing)
        // Unset colour attributes fall back in a chain: end and mid colours copy their start
        // colour.
        progressStartColor =
            typedArray.getColor(R.styleable.ProgressRing_pr_progress_start_color, -0x100)
        progressEndColor =
            typedArray.getColor(R.styleable.ProgressRing_pr_progress_end_color, progressStartColor)
        bgStartColor =
            typedArray.getColor(R.styleable.ProgressRing_pr_bg_start_color, -0x333334)
        bgMidColor = typedArray.getColor(R.styleable.ProgressRing_pr_bg_mid_color, bgStartColor)
        bgEndColor = typedArray.getColor(R.styleable.ProgressRing_pr_bg_end_color, bgStartColor)
        // Goes through the progress setter, so the view is invalidated while it is still being
        // built.
        progress = typedArray.getInt(R.styleable.ProgressRing_pr_progress, 0)
        progressWidth = typedArray.getDimension(R.styleable.ProgressRing_pr_progress_width, 8f)
        startAngle = typedArray.getInt(R.styleable.ProgressRing_pr_start_angle, 150)
        sweepAngle = typedArray.getInt(R.styleable.ProgressRing_pr_sweep_angle, 240)
        showAnim = typedArray.getBoolean(R.styleable.ProgressRing_pr_show_anim, true)
        typedArray.recycle()
        // Integer sweepAngle is divided as a double so fractional degrees per unit are kept.
        unitAngle = (sweepAngle / 100.0).toFloat()

        // Background paint style is fixed here once; the other paints are reconfigured on every
        // onDraw.
        bgPaint.style = Paint.Style.STROKE
        bgPaint.strokeCap = Paint.Cap.ROUND
        bgPaint.strokeWidth = progressWidth

        // Both shadow rings start visible at alpha 80 before any animation runs.
        alpha1st = 80f
        alpha2nd = 80f
    }
}
