/*
 * Writes each toast's text to Timber at info level, with a null text shown as "null"; returning
 * false lets ToastUtils still show it.
 */
package com.hjq.demo.other

import com.hjq.toast.IToastInterceptor
import timber.log.Timber

/**
 *    desc   : 吐司拦截器：把每条吐司记进日志，不拦截
 */
class ToastLogInterceptor : IToastInterceptor {

    override fun intercept(text: CharSequence?): Boolean {
        Timber.i("toast: %s", text)
        return false
    }
}
