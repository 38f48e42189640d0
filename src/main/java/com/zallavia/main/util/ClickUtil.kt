/*
 * Wraps ClickUtils.applySingleDebouncing so a listener ignores repeat taps within a gap, 300 ms
 * unless a caller passes its own timegap; the extension form lets the call sit on the view itself.
 */
package com.zallavia.main.util

import android.view.View
import com.blankj.utilcode.util.ClickUtils

object ClickUtil {
    /**
     * 防连点操作，ClickUtils默认300时间防抖
     *
     * @param view
     * @param listener
     */
    fun applySingleDebouncing(view: View?, listener: View.OnClickListener?) {
        ClickUtils.applySingleDebouncing(view, 300, listener)
    }


    /**
     * 防连点操作，ClickUtils默认300时间防抖
     *
     * @param views
     * @param listener
     */
    fun applySingleDebouncingArray(views: Array<out View?>, listener: View.OnClickListener?) {
        ClickUtils.applySingleDebouncing(views, 300, listener)
    }


    /**
     * 防连点操作
     *
     * @param view
     * @param timegap 防抖毫秒数
     * @param listener
     */
    fun applySingleDebouncing(view: View?, timegap: Long = 300, listener: View.OnClickListener?) {
        // A call with only a view and a listener resolves to the two-parameter overload above, so
        // this one is reached when a timegap is given.
        ClickUtils.applySingleDebouncing(view, timegap, listener)
    }

    /**
     * 防连点操作，写在控件上：view.applySingleDebouncing { }
     */
    @JvmName("applySingleDebouncingOn")
    fun View?.applySingleDebouncing(timegap: Long = 300, listener: View.OnClickListener?) {
        ClickUtils.applySingleDebouncing(this, timegap, listener)
    }
}
