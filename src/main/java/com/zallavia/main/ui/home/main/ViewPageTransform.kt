/*
 * ViewPager2 page transformer that shrinks side pages to 0.9 scale and shifts their pivot toward
 * the centre page, so neighbours look smaller and drawn inward.
 */
package com.zallavia.main.ui.home.main

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class ViewPageTransform : ViewPager2.PageTransformer{
    val DEFAULT_CENTER = 0.5f
    private val mMinScale = 0.9f // 最小缩放倍数
    override fun transformPage(view: View, position: Float) {
        val width = view.width // View宽度
        view.pivotY = (view.height / 2).toFloat()
        view.pivotX =(width/2).toFloat()
        // Pages beyond the left neighbour stay at minimum scale, pivoting on their right edge.
        if (position < -1) { // [-Infinity,-1)
            view.scaleX = mMinScale
            view.scaleY = mMinScale
            view.pivotX = width.toFloat()
        } else if (position <= 1) { // [-1,1]
            if (position < 0) { // [-1，-0]
                // 缩放
                val scaleFactor = mMinScale + (1 + position) * (1 - mMinScale)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                // 中心点
                view.pivotX = width * (DEFAULT_CENTER + DEFAULT_CENTER * (-position))
            } else { // [0,1]
                // 缩放
                val scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                // 中心点
                view.pivotX = width * (DEFAULT_CENTER * (1 - position))
            }
        } else { // (1,+Infinity]
            view.pivotX = 0f
            view.scaleX = mMinScale
            view.scaleY = mMinScale
        }

    }
}
