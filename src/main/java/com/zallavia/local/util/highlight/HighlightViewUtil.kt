/*
 * Runs one colour animation and reports every frame's colour to the listener.
 */
package com.zallavia.local.util.highlight

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Color

/**
 * Flashes a found point: hands the listener a colour fading from the highlight colour to white.
 */
object HighlightViewUtil {

    fun hightLightPoint(
        highlightColor: Int = Color.parseColor("#FFE58F"),
        duration: Long = 1500,
        listener: HighlightColorListener
    ) {
        // Passing the highlight colour twice holds it for the first half. With the default 1500 ms
        // it stays for 750 ms, then fades to white over 750 ms.
        val animator = ValueAnimator.ofObject(ArgbEvaluator(), highlightColor, highlightColor, Color.WHITE)
        animator.duration = duration
        animator.addUpdateListener { listener.getColor(it.animatedValue as Int) }
        animator.start()
    }
}
