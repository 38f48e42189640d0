/*
 * Fades a view out while sliding it up by its own height, both at once.
 */
package com.hjq.demo.widget.anim

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

/**
 *    desc   : 淡出并向上移出的动画
 */
class AlphaTranslationOutAnimator : BaseViewAnimator() {
    override fun prepare(target: View) {
        // Height is read when prepare runs; a view with height 0 only fades.
        animatorAgent.playTogether(
            ObjectAnimator.ofFloat(target, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(target, "translationY", 0f, -target.height.toFloat())
        )
    }
}
