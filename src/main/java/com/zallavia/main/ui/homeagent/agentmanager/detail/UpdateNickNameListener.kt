/*
 * Input-dialog callback that saves the company admin's user name from the detail screen. Empty
 * text is refused with a toast unless canEmpty allows it; otherwise the dialog closes and the name
 * is sent through the view model's updateCompanyInfo.
 */
package com.zallavia.main.ui.homeagent.agentmanager.detail

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputDialog
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo

class UpdateNickNameListener(private val canEmpty: Boolean, private val activity: AgentDetailActivity) :
    InputDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?, content: String) {
        if (TextUtils.isEmpty(content) && !canEmpty) {
            ToastUtils.showShort(R.string.正则_值不能为空)
            return
        }
        dialog?.dismiss()
        val companyInfo = activity.mCurrentVM.companyInfo.value ?: CompanyInfo()
        // A missing admin is created here, and with no company loaded a fresh CompanyInfo is used,
        // so the name always has somewhere to go.
        if (companyInfo.admin == null) companyInfo.admin =
            CompanyInfo.CompanyAdmin()
        companyInfo.admin?.let {
            companyInfo.admin!!.userName = content
        }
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
