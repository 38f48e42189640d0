/*
 * Base activity that shares one loading dialog across overlapping requests, pins font scale and
 * app language on the base context, injects ARouter fields on create and plays a slide animation
 * on finish. showDialog and hideDialog keep dialogCount balanced: the dialog appears only if the
 * count is still positive 300 ms after a show, and is dismissed only when the count returns to
 * zero.
 */
package com.map.googlemap.base

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.LanguageUtils
import com.hjq.base.BaseActivity
import com.hjq.base.BaseDialog
import com.map.googlemap.R
import com.map.googlemap.dialog.WaitDialog

/**
 *    desc   : 自定义 Activity 框架
 */
abstract class AppActivity : BaseActivity() {

    /** 加载对话框  */
    var dialog: BaseDialog? = null
        private set

    /**
     * 是否显示加载框
     */
    open fun isShowDialog() = dialog?.isShowing == true

    /**
     * 显示加载框
     */
    open fun showDialog() {
        showDialog(null, false)
    }

    /**
     * 显示加载框
     */
    open fun showDialog(message: String?, cancelAble: Boolean = true) {
        if (isFinishing || isDestroyed) return
        // Counting before the delay lets a hideDialog within 300 ms bring the count back to 0, so
        // the delayed block then shows nothing.
        dialogCount++
        postDelayed({
            // 如果这个加载对话框已经不需要显示了，就直接返回
            if (dialogCount <= 0 || isFinishing || isDestroyed) return@postDelayed
            if (dialog == null) {
                // The dialog is built once and reused, so the cancelAble of the first call applies
                // to all later shows.
                dialog = WaitDialog.Builder(this).setCancelable(cancelAble).create()
            }
            message?.let {
                val tvMessage = dialog?.contentView?.findViewById<TextView>(R.id.tv_wait_message)
                tvMessage?.text = message
            }

            // A second overlapping show only updates the message and returns, because the dialog
            // is already on screen.
            if (dialog!!.isShowing) return@postDelayed
            dialog!!.show()

        }, 300)
    }

    /** 对话框显示的个数  */
    private var dialogCount: Int = 0

    /**
     * 隐藏加载框
     */
    open fun hideDialog() {
        if (isFinishing || isDestroyed) return

        // The count stops at zero, so extra hide calls leave it at zero rather than going
        // negative.
        if (dialogCount > 0) {
            dialogCount--
        }
        // 如果对话框的数量不为 0，或者对话框没有在显示，就直接返回
        if (dialogCount != 0 || dialog == null || !dialog!!.isShowing) return

        dialog!!.dismiss()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册注解：ARouter
        ARouter.getInstance().inject(this)
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        LanguageUtils.attachBaseContext(newBase)
        initFontScale(newBase)

    }

    private fun initFontScale(context: Context?) {
        if (context == null) {
            return
        }
        // 字体大小不随系统调整而改变
        val configuration = context.resources.configuration
        configuration.fontScale = 1f
        this.applyOverrideConfiguration(configuration)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isShowDialog()) {
            hideDialog()
        }
        dialog = null
    }
}
