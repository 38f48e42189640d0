/*
 * Adds title-bar wiring and optional status-bar immersion to fragments. Once the view exists, the
 * first TitleBar in it is found, cached and given this fragment as its click listener. When
 * isStatusBarEnabled is overridden to return true, one ImmersionBar config is created and applied
 * on view creation and again on every resume. The cached bar is dropped with the view.
 */
package com.hjq.demo.app

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.hjq.demo.R
import com.hjq.demo.action.TitleBarAction

/**
 *    desc   : 带标题栏的 Fragment 业务基类
 */
abstract class TitleBarFragment<A : AppActivity> : AppFragment<A>(), TitleBarAction {

    /** 标题栏对象 */
    private var mTitleBar: TitleBar? = null

    /** 标题栏（同 getTitleBar()） */
    @get:JvmName("titleBarView")
    val titleBar: TitleBar?
        get() = getTitleBar()

    /** 状态栏沉浸 */
    private var immersionBar: ImmersionBar? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getTitleBar searches the new view here and caches the result.
        val titleBar = getTitleBar()
        // 设置标题栏点击监听
        titleBar?.setOnTitleBarListener(this)
        if (isStatusBarEnabled()) {
            // 初始化沉浸式状态栏
            getStatusBarConfig().init()
            // Offsets the title bar below the status bar that immersion draws over.
            if (titleBar != null) {
                // 设置标题栏沉浸
                ImmersionBar.setTitleBar(this, titleBar)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached bar belonged to the destroyed view, so the next view gets its own search.
        mTitleBar = null
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on each resume as well as on view creation, so returning to this fragment
        // restores its status-bar style.
        if (isStatusBarEnabled()) {
            // 重新初始化状态栏
            getStatusBarConfig().init()
        }
    }

    /** 是否在 Fragment 使用沉浸式 */
    open fun isStatusBarEnabled(): Boolean = false

    /** 获取状态栏沉浸的配置对象 */
    protected fun getStatusBarConfig(): ImmersionBar {
        // Created on first use and reused for the fragment's lifetime, across view recreations.
        if (immersionBar == null) {
            immersionBar = createStatusBarConfig()
        }
        return immersionBar!!
    }

    /** 初始化沉浸式 */
    protected open fun createStatusBarConfig(): ImmersionBar {
        return ImmersionBar.with(this)
            // 默认状态栏字体颜色为黑色
            .statusBarDarkFont(isStatusBarDarkFont())
            // 指定导航栏背景颜色
            .navigationBarColor(R.color.white)
            // 状态栏字体和导航栏内容自动变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
            .autoDarkModeEnable(true, 0.2f)
    }

    /** 状态栏字体深色模式 */
    protected open fun isStatusBarDarkFont(): Boolean = attachActivity?.isStatusBarDarkFont() ?: true

    /** 设置标题栏的标题 */
    fun setTitle(@StringRes id: Int) {
        // getString needs the fragment attached to a Context, or it throws IllegalStateException.
        setTitle(getString(id))
    }

    fun setTitle(title: CharSequence?) {
        getTitleBar()?.setTitle(title)
    }

    override fun getTitleBar(): TitleBar? {
        // Before onCreateView the view is null; nothing is cached then, so a later call searches
        // again.
        if (mTitleBar == null) {
            mTitleBar = obtainTitleBar(view as? ViewGroup)
        }
        return mTitleBar
    }
}
