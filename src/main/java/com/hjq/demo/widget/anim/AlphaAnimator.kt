/*
 * Fades a view in from alpha 0 to 1 through the animator set that BaseViewAnimator runs.
 */
package com.hjq.demo.widget.anim

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

/**
 *    desc   : 淡入动画
 */
class AlphaAnimator : BaseViewAnimator() {
    override fun prepare(target: View) {
        animatorAgent.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0f, 1f))
    }
}
