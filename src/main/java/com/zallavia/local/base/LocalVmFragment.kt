/*
 * Fragment counterpart of the local listener: dealLocalInfo does nothing and neither ignore check
 * is ever true.
 */
package com.zallavia.local.base

import com.hjq.demo.app.AppActivity
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.BaseVM
import com.zallavia.local.base.keyevent.LocalListener
import com.zallavia.local.base.keyevent.bean.LocalEventBean

abstract class LocalVmFragment<vm: BaseVM> : AppVmFragment<vm>(),LocalListener{
    override fun dealLocalInfo(event: LocalEventBean) {
    }

    override fun isIgnoreNetworkChange(): Boolean {
        return false
    }

    override fun isIgnoreKC541Heartbeat(): Boolean {
        return false
    }

    /** 提示弹窗, shown by the hosting activity (AppActivity.showTipDialog). */
    fun showTipDialog(message: String?, confirm: String? = null) {
        (activity as? AppActivity)?.showTipDialog(message ?: "", confirm)
    }
}
