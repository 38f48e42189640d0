/*
 * Serves as the base screen for app activities: it shows a shared, counted loading dialog and a
 * one-at-a-time tip dialog, sets up the immersive status bar and title bar, pins the font scale,
 * and adds slide transitions. HTTP callbacks tie into the loading dialog, since onStart calls
 * showDialog and onEnd calls hideDialog, so overlapping requests share one dialog through
 * dialogCount. EventBus registration in onCreate is paired with unregistering in onDestroy, and
 * logout events received in between raise a confirm dialog that clears the user and routes to the
 * login screen.
 */
package com.hjq.demo.app

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatDelegate

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LanguageUtils
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.action.TitleBarAction
import com.hjq.demo.action.ToastAction
import com.hjq.demo.http.model.HttpData
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.WaitDialog
import com.hjq.http.listener.OnHttpListener
import com.hjq.permissions.XXPermissions
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.login.LoginAction
import com.zallavia.main.ui.login.LoginActivity
import com.zallavia.main.util.NetworkUtil

import okhttp3.Call

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *    desc   : 业务 Activity 基类
 */
abstract class AppActivity : BaseActivity(), ToastAction, TitleBarAction, OnHttpListener<Any> {

    /**
     * Filled lazily by getTitleBar; stays null if the layout has no title bar.
     */
    private var titleBar: TitleBar? = null

    /** Dialog 对象  */
    private var dialog: BaseDialog? = null

    /**
     * Number of showDialog calls not yet matched by hideDialog; the dialog stays up while this is
     * above zero. Example: two requests start (2), the first ends (1, dialog stays), the second
     * ends (0, dismissed).
     */
    private var dialogCount: Int = 0

    /**
     * Only one tip dialog is tracked; a new one replaces this reference.
     */
    private var tipDialog: BaseDialog? = null

    /** 状态栏沉浸  */
    private var immersionBar: com.gyf.immersionbar.ImmersionBar? = null

    open fun getDialog(): BaseDialog? {
        return dialog
    }

    /**
     * 当前dialog是否显示
     */
    open fun isShowDialog(): Boolean {
        // False when no loading dialog has been built yet.
        return dialog != null && dialog?.isShowing()!!
    }

    /**
     * 显示加载对话框
     */
    open fun showDialog() {
        showDialog(null, true)
    }

    /**
     * 显示加载对话框
     */
    open fun showDialog(cancelAble: Boolean) {
        showDialog(null, cancelAble)
    }

    /**
     * 显示加载对话框
     */
    open fun showDialog(message: String?,
                   cancelAble: Boolean = true,
                   showCancel: Boolean = false,
                   cancelStr: String? = null,
                   cancelListener: View.OnClickListener? = null) {
        if (isFinishing() || isDestroyed()) {
            return
        }
        // Counted at once even though showing is delayed, so a hideDialog that arrives within the
        // delay cancels the pending show.
        dialogCount++
        postDelayed({
            if (dialogCount <= 0 || isFinishing() || isDestroyed()) {
                return@postDelayed
            }
            // The dialog is built once and reused, so cancelAble and the dismiss listener from the
            // first call apply to all later calls.
            if (dialog == null) {
                val builder = WaitDialog.Builder(this)
                        .setCancelable(cancelAble)
                        .addOnDismissListener(object : BaseDialog.OnDismissListener {
                            override fun onDismiss(dialog: BaseDialog?) {
                                // On dismiss the message is reset to the default loading text, so
                                // a custom message does not carry over into the next show.
                                dialog?.getContentView()?.findViewById<TextView>(R.id.tv_wait_message)?.setText(R.string.加载中)
                            }

                        })
                // When cancelable, touching outside still does not dismiss it.
                if (cancelAble) {
                    builder.setCanceledOnTouchOutside(false)
                }
                dialog = builder.create()
            }
            if (!TextUtils.isEmpty(message)) {
                dialog?.getContentView()?.findViewById<TextView>(R.id.tv_wait_message)?.setText(message)
            }
            // Visibility is set on every call because the reused dialog keeps the cancel button
            // state from the previous call.
            if (showCancel) {
                dialog?.getContentView()?.findViewById<View>(R.id.tv_wait_dialog_cancel)?.setVisibility(View.VISIBLE)
                dialog?.getContentView()?.findViewById<View>(R.id.tv_wait_dialog_cancel)?.setOnClickListener {
                    cancelListener?.onClick(it)
                }
                if (!TextUtils.isEmpty(cancelStr)) {
                    dialog?.getContentView()?.findViewById<TextView>(R.id.tv_wait_dialog_cancel)?.setText(cancelStr)
                }
            }else{
                dialog?.getContentView()?.findViewById<View>(R.id.tv_wait_dialog_cancel)?.setVisibility(View.GONE)
            }
            // Skips show when an earlier delayed callback already displayed it.
            if (!dialog!!.isShowing()) {
                dialog!!.show()
            }
        }, 300L)
    }

    /**
     * 隐藏加载对话框
     */
    open fun hideDialog() {
        if (isFinishing() || isDestroyed()) {
            return
        }
        // Keeps the counter from going negative when hideDialog is called more often than
        // showDialog.
        if (dialogCount > 0) {
            dialogCount--
        }
        // Dismisses only once every outstanding show has been matched.
        if (dialogCount == 0
                && dialog != null && dialog?.isShowing()!!) {
            dialog?.dismiss()
        }
    }

    @Synchronized
    fun showTipDialog(message: String, confirm: String? = null, cancel: String? = null, listener: MessageDialog.OnListener? = null) {
        // A new tip request is dropped, not queued, while one is visible.
        if (tipDialog != null && tipDialog!!.isShowing()) {
            return
        }
        // A previous tip dialog that is not showing is hidden before its reference is replaced.
        tipDialog?.hide()
        tipDialog = MessageDialog.Builder(this)
                .setMessage(message)
                .setConfirm(confirm)
                .setCancel(cancel)
                .setListener(listener)
                .create()
        tipDialog?.show()
    }

    @Synchronized
    fun isTipShowing(): Boolean {
        // False when no tip dialog has been created.
        return tipDialog?.isShowing()?:false
    }

    fun hideTipDialog() {
        tipDialog?.dismiss()
    }


    /**
     * 初始化系统栏
     */
    @CallSuper
    override fun initLayout() {
        super.initLayout()
        // 初始化标题栏辅助类
        val titleBar = getTitleBar()
        // Routes title bar clicks to this activity, so the left button reaches onLeftClick.
        titleBar?.setOnTitleBarListener(this)

        // 初始化沉浸式状态栏
        if (isStatusBarEnabled()) {
            // statusBarConfig creates the ImmersionBar on first access.
            statusBarConfig.init()

            // 设置标题栏沉浸
            if (titleBar != null) {
                // Lets ImmersionBar adjust the title bar so it sits below the status bar.
                ImmersionBar.setTitleBar(this, titleBar)
            }
        }
    }

    /**
     * 状态栏字体深色模式
     */
    open fun isStatusBarDarkFont(): Boolean {
        // Subclasses can switch the status bar font by overriding getLightBar alone.
        return getLightBar()
    }

    /**
     * 浅色状态栏（深色字体）
     */
    open fun getLightBar(): Boolean = true

    /**
     * 获取状态栏沉浸的配置对象
     */
    open val statusBarConfig: com.gyf.immersionbar.ImmersionBar
        get() {
            // Built once per activity; subclasses customise it through createStatusBarConfig.
            if (immersionBar == null) {
                immersionBar = createStatusBarConfig()
            }
            return immersionBar!!
        }

    /**
     * 初始化沉浸式状态栏
     */
    protected open fun createStatusBarConfig(): com.gyf.immersionbar.ImmersionBar {
        return ImmersionBar.with(this) // 默认状态栏字体颜色为黑色
                .statusBarDarkFont(isStatusBarDarkFont()) // 指定导航栏背景颜色
                .navigationBarColor(R.color.white) // 状态栏字体和导航栏内容自动变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
                .autoDarkModeEnable(true, 0.2f) //自动状态栏字体和导航栏图标变色，必须指定状态栏颜色和导航栏颜色才可以自动变色
    }

    /**
     * 是否使用沉浸式状态栏
     */
    protected open fun isStatusBarEnabled(): Boolean {
        return true
    }

    override fun setTitle(titleId: Int) {
        // Delegates to the CharSequence overload so both the window title and the title bar get
        // the text.
        setTitle(getString(titleId))
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        val titleBar = getTitleBar()
        titleBar?.setTitle(title)
    }

    override fun getTitleBar(): TitleBar? {
        if (titleBar == null) {
            // If no title bar is found the field stays null and the search repeats on the next
            // call.
            titleBar = obtainTitleBar(contentView)
        }
        return titleBar
    }

    override fun onLeftClick(view: View) {
        // The title bar's left button acts as the back button.
        onBackPressed()
    }

    /**
     * Activity.startActivity also goes through this method, so plain starts get the slide-in
     * animation too.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        // 设置 Activity 的动画
        overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity)
    }

    override fun finish() {
        super.finish()
        // 设置 Activity 的动画
        overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills ARouter-annotated fields from the launching intent before subclasses use them.
        ARouter.getInstance().inject(this)
        XXPermissions.setCheckMode(false)
        // Guarded because EventBus throws when the same object is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //设置日夜间模式
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    override fun onResume() {
        super.onResume()
        NetworkUtil.trust4GAndWifi(this)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Applies the app's chosen language to the new base context.
        LanguageUtils.attachBaseContext(newBase)
        initFontScale(newBase)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * 设置默认字号
     */
    private fun initFontScale(context: Context?) {
        if (context == null) {
            return
        }
        // The font scale is forced to 1 so the system font size setting does not resize layouts;
        // applyOverrideConfiguration has to run before resources are first used, which is why this
        // is called from attachBaseContext.
        val configuration: Configuration = context.getResources().getConfiguration()
        // 0.85 小, 1 标准大小, 1.15 大， 1.3 超大，1.45 特大
        configuration.fontScale = 1f
        applyOverrideConfiguration(configuration)
    }

    /**
     * Each request start adds one to dialogCount through showDialog.
     */
    override fun onStart(call: Call) {
        showDialog()
    }

    override fun onSucceed(result: Any) {
        // Only HttpData results show their message; other result types are ignored here.
        if (result is HttpData<*>) {
            toast(result.getMessage())
        }
    }

    override fun onFail(e: Exception) {
        toast(e.message)
    }

    /**
     * Each request end removes one from dialogCount through hideDialog.
     */
    override fun onEnd(call: Call) {
        hideDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isShowDialog()) {
            hideDialog()
        }
        // Dropping the reference means a later showDialog would build a new dialog.
        dialog = null
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    // 声明一个成员变量，表示当前登录对话框是否正在显示
    var isShowLogout = false
    /**
     * Built once and reused for later logout events.
     */
    var logoutDialog: MessageDialog.Builder? = null


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun logoutEvent(event: LoginAction) {
        // Other LoginAction values are ignored by this handler.
        if (event.action == "action_logout") {
            // Once set after routing lands on the login screen, further logout events are ignored
            // by this activity.
            if (isShowLogout) return
            // The cast fails if the event carries a non-String message.
            val msg = event.msg as String
            // The message is taken only when the builder is first created, so later events reuse
            // the first message; the second setMessage replaces the first.
            if (logoutDialog == null) {
                logoutDialog = MessageDialog.Builder(this)
                        .setMessage(getString(R.string.公共_温馨提示))
                        .setCanceledOnTouchOutside(false)
                        .setMessage(msg)
                        .setConfirm(application.getString(R.string.弹窗_确定))
                        .setCancel(null)
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                // Clears the stored user, then closes every activity except the
                                // newest.
                                LocalUserManager.exitLogin()
                                ActivityUtils.finishAllActivitiesExceptNewest()
                                //判断最顶端的activity,如果不是LoginActivity
                                if (!ActivityUtils.getTopActivity().toString().contains("LoginActivity")) {
                                    isShowLogout = false
                                    startActivity(LoginActivity::class.java)
                                    finish()
                                } else {
                                    isShowLogout = true
                                }
                            }
                        })
            }
            // Avoids showing the same builder's dialog twice when events repeat.
            if (logoutDialog != null && !logoutDialog!!.isShowing) {
                logoutDialog?.show()
            }
        }
    }
}
