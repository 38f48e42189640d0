/*
 * Both slides drive a LinearLayout weight through one ValueAnimator helper. Each frame, the helper
 * writes the value into the given params and sets them back on the view so the layout runs again.
 * The params are changed in place, so the caller's reference sees the same weight.
 */
package com.zallavia.main.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout

/**
 * Animations of a view that sits in a LinearLayout: it slides in or out at the right by growing or
 * shrinking its layout weight, so its neighbours give it room as it moves.
 */
object AnimaUtil {

    /** Shows a gone view, growing its weight from 0 to the weight its layout gives it. */
    fun slideInRightWithWeight(view: View, duration: Long, params: LinearLayout.LayoutParams) {
        // A weight of 0 or less would animate to nothing, so 1 is used instead; e.g. weight 2
        // grows from 0 to 2.
        val target = if (params.weight > 0f) params.weight else 1f
        // The weight drops to 0 before the view turns visible, so it never shows at full width for
        // a frame.
        params.weight = 0f
        view.layoutParams = params
        view.visibility = View.VISIBLE
        animateWeight(view, params, 0f, target, duration, null)
    }

    /** Shrinks a view's weight to 0, then hides it and gives the weight back for the next slide-in. */
    fun slideOutRightWithWeight(view: View, duration: Long, params: LinearLayout.LayoutParams) {
        val from = params.weight
        animateWeight(view, params, from, 0f, duration) {
            view.visibility = View.GONE
            // Restoring the weight after hiding lets the next slide-in read the same target.
            params.weight = from
            view.layoutParams = params
        }
    }

    private fun animateWeight(
        view: View, params: LinearLayout.LayoutParams, from: Float, to: Float, duration: Long, end: (() -> Unit)?
    ) {
        val animator = ValueAnimator.ofFloat(from, to).setDuration(duration)
        animator.addUpdateListener {
            params.weight = it.animatedValue as Float
            view.layoutParams = params
        }
        if (end != null) {
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) = end()
            })
        }
        animator.start()
    }
}
