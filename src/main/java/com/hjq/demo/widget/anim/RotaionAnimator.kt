/*
 * Spins a view one full turn around a pivot at size / 2 on both axes.
 */
package com.hjq.demo.widget.anim

import android.animation.ObjectAnimator
import android.view.View
import com.daimajia.androidanimations.library.BaseViewAnimator

/**
 *    desc   : 绕控件中心旋转一圈的动画（size 为控件的边长，取其一半作为旋转中心）
 */
class RotaionAnimator(private val size: Float) : BaseViewAnimator() {

    constructor(size: Int) : this(size.toFloat())

    override fun prepare(target: View) {
        // The pivot stays set on the view after the animation; size 48 puts it at 24, 24.
        target.pivotX = size / 2
        target.pivotY = size / 2
        animatorAgent.playTogether(ObjectAnimator.ofFloat(target, "rotation", 0f, 360f))
    }
}
