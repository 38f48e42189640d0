/*
 * Draws a three-ball loading indicator as the refresh layout's footer. onStartAnimator starts an
 * endless 0..1 animator whose value goes into fraction and triggers a redraw. dispatchDraw turns
 * fraction into per-ball sizes, and onFinish or detaching stops the animator. With no animator
 * running, all three balls are drawn at full radius.
 */
package com.hjq.demo.other

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 *    desc   : 球脉冲加载底部：加载更多时三个小球依次缩放
 */
class SmartBallPulseFooter(context: Context) : SimpleComponent(context, null, 0), RefreshFooter {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#EE3F3F3F") }
    private val density = resources.displayMetrics.density
    private var animator: ValueAnimator? = null
    private var fraction = 0f

    init {
        setWillNotDraw(false)
        minimumHeight = (60 * density).toInt()
        mSpinnerStyle = SpinnerStyle.Translate
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        animator?.cancel()
        // The old animator is cancelled first, so repeated starts never leave two animators
        // writing fraction.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 750
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        animator?.cancel()
        animator = null
        // Reset so the resting footer is redrawn with full-size balls.
        fraction = 0f
        invalidate()
        return 0
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val radius = 4 * density
        val gap = 5 * density
        val cx = width / 2f
        val cy = height / 2f
        for (i in -1..1) {
            // 每个小球相差 1/3 个周期
            val phase = (fraction + (i + 1) / 3f) % 1f
            val scale = if (animator == null) 1f else 0.3f + 0.7f * Math.abs(1 - 2 * phase)
            // Ball centres are 2 × radius + gap = 13dp apart, leaving 5dp between full-size balls.
            canvas.drawCircle(cx + i * (2 * radius + gap), cy, radius * scale, paint)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the endless animator from redrawing a view that is no longer shown.
        animator?.cancel()
        animator = null
    }

    override fun getView(): View = this
}
