/*
 * NestedScrollView whose touch scrolling can be switched off through scrollingEnabled. When it is
 * false, both touch hooks return false without calling the superclass. The view then neither takes
 * a gesture from its children nor scrolls from one, while scrolling from code is not gated.
 */
package com.hjq.demo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 *    desc   : 可以锁定滚动的 NestedScrollView
 */
class LockableNestedScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    private var scrollingEnabled = true

    fun setScrollingEnabled(enabled: Boolean) {
        scrollingEnabled = enabled
    }

    fun isScrollingEnabled(): Boolean = scrollingEnabled

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollingEnabled && super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollingEnabled && super.onInterceptTouchEvent(ev)
    }
}
