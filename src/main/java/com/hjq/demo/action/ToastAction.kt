/*
 * Lets an implementing screen hand text, a string resource id or any object straight to
 * ToastUtils.
 */
package com.hjq.demo.action

import androidx.annotation.StringRes
import com.hjq.toast.ToastUtils

/**
 *    desc   : 吐司意图
 */
interface ToastAction {

    fun toast(text: CharSequence?) {
        ToastUtils.show(text)
    }

    fun toast(@StringRes id: Int) {
        ToastUtils.show(id)
    }

    fun toast(`object`: Any?) {
        ToastUtils.show(`object`)
    }
}
