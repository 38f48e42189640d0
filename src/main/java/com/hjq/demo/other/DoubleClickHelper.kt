/*
 * Treats a second call within the window (1.5 s by default) as a double click, using one timestamp
 * shared by all callers. A detected double resets it, so a third quick call starts over.
 */
package com.hjq.demo.other

import android.os.SystemClock

/**
 *    desc   : 双击判断工具类
 */
object DoubleClickHelper {

    /** 上次点击的时间 */
    private var lastClickTime = 0L

    /**
     * 是否在短时间内进行了两次点击（默认 1.5 秒内）
     */
    @JvmStatic
    @JvmOverloads
    fun isOnDoubleClick(time: Int = 1500): Boolean {
        val now = SystemClock.uptimeMillis()
        if (lastClickTime != 0L && now - lastClickTime < time) {
            lastClickTime = 0
            return true
        }
        lastClickTime = now
        return false
    }
}
