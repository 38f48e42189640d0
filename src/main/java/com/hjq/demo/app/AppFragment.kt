/*
 * Forwards loading-dialog and tip-dialog calls to the Activity the fragment is attached to. While
 * detached, every call does nothing and isShowDialog reports false, so callers need no attach
 * check of their own.
 */
package com.hjq.demo.app

import com.hjq.base.BaseFragment
import com.hjq.demo.action.ToastAction
import com.hjq.demo.ui.dialog.MessageDialog

/**
 *    desc   : Fragment 业务基类：加载对话框交给依附的 Activity
 */
abstract class AppFragment<A : AppActivity> : BaseFragment<A>(), ToastAction {

    /** 当前加载对话框是否在显示中 */
    open fun isShowDialog(): Boolean = attachActivity?.isShowDialog() ?: false

    /** 显示加载对话框 */
    open fun showDialog() {
        attachActivity?.showDialog()
    }

    open fun showDialog(cancelAble: Boolean) {
        attachActivity?.showDialog(cancelAble)
    }

    /** 显示带文字的加载对话框 */
    open fun showDialog(message: String?, cancelAble: Boolean = true) {
        // cancelAble defaults to true when only a message is given.
        attachActivity?.showDialog(message, cancelAble)
    }

    /** 显示提示对话框（交给依附的 Activity） */
    fun showTipDialog(message: String, confirm: String? = null, cancel: String? = null, listener: MessageDialog.OnListener? = null) {
        attachActivity?.showTipDialog(message, confirm, cancel, listener)
    }

    /** 隐藏加载对话框 */
    open fun hideDialog() {
        attachActivity?.hideDialog()
    }
}
