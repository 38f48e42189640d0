/*
 * Default methods give any screen title-bar setters and getters that forward to whatever
 * getTitleBar returns. When it returns null, every call is skipped and the getters return null. As
 * an OnTitleBarListener, the implementer also receives the bar's clicks once it is registered as
 * the listener.
 */
package com.hjq.demo.action

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.hjq.bar.OnTitleBarListener
import com.hjq.bar.TitleBar

/**
 *    desc   : 标题栏意图：页面里的标题栏（没有时各方法什么也不做）
 */
interface TitleBarAction : OnTitleBarListener {

    fun getTitleBar(): TitleBar?

    fun setLeftTitle(@StringRes id: Int) {
        getTitleBar()?.setLeftTitle(id)
    }

    fun setLeftTitle(text: CharSequence?) {
        getTitleBar()?.setLeftTitle(text)
    }

    fun getLeftTitle(): CharSequence? = getTitleBar()?.leftTitle

    fun setRightTitle(@StringRes id: Int) {
        getTitleBar()?.setRightTitle(id)
    }

    fun setRightTitle(text: CharSequence?) {
        getTitleBar()?.setRightTitle(text)
    }

    fun getRightTitle(): CharSequence? = getTitleBar()?.rightTitle

    fun setLeftIcon(@DrawableRes id: Int) {
        getTitleBar()?.setLeftIcon(id)
    }

    fun setLeftIcon(drawable: Drawable?) {
        getTitleBar()?.setLeftIcon(drawable)
    }

    fun setRightIcon(@DrawableRes id: Int) {
        getTitleBar()?.setRightIcon(id)
    }

    fun setRightIcon(drawable: Drawable?) {
        getTitleBar()?.setRightIcon(drawable)
    }

    /**
     * 递归查找布局里的第一个标题栏
     */
    fun obtainTitleBar(group: ViewGroup?): TitleBar? {
        if (group == null) {
            return null
        }
        // The search is depth-first in child order, so a TitleBar nested inside an earlier child
        // is returned before a direct child that comes later.
        for (i in 0 until group.childCount) {
            val view = group.getChildAt(i)
            if (view is TitleBar) {
                return view
            }
            if (view is ViewGroup) {
                obtainTitleBar(view)?.let { return it }
            }
        }
        return null
    }
}
