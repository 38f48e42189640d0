/*
 * Input-dialog callback that saves a new company name. Empty text is refused with a toast, keeping
 * the dialog open, unless canEmpty allows it; otherwise the dialog closes, the name goes into the
 * view model's CompanyInfo, or a new one, and the update is sent.
 */
package com.zallavia.main.ui.homeagent.agentmanager.detail

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputDialog
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo

class UpdateCompanyNameListener(
    private val canEmpty: Boolean,
    private val activity: AgentDetailActivity
) : InputDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?, content: String) {
        if (TextUtils.isEmpty(content) && !canEmpty) {
            ToastUtils.showShort(R.string.正则_值不能为空)
            return
        }
        dialog?.dismiss()

        val companyInfo = activity.mCurrentVM.companyInfo.value ?: CompanyInfo()
        companyInfo.companyName = content
        activity.mCurrentVM.updateCompanyInfo(
            activity.lifecycleOwner,
            activity.mContext,
            companyInfo
        )
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
