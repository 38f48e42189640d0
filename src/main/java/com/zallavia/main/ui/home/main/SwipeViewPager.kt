/*
 * Paging by swipe is on by default. setNoScroll can be called at any time and takes effect on the
 * next touch.
 */
package com.zallavia.main.ui.home.main

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose paging by swipe can be turned off (setNoScroll(true)); pages then change only
 * through code.
 */
class SwipeViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    private var noScroll = false

    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll
    }

    /**
     * When paging is off, touches are never intercepted, so children still get taps and can do
     * their own scrolling.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        !noScroll && super.onInterceptTouchEvent(ev)

    /**
     * Returning false when paging is off skips the pager's own touch handling, so a swipe cannot
     * start a drag.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = !noScroll && super.onTouchEvent(ev)
}
