/*
 * Input-dialog callback that saves a new company email; the dialog stays open with a toast until
 * the text passes both checks, then the address is written into the view model's CompanyInfo and
 * sent as an update.
 */
package com.zallavia.main.ui.homeagent.agentmanager.detail

import android.text.TextUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputDialog
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo

class UpdateCompanyEmailListener(
    private val canEmpty: Boolean,
    private val activity: AgentDetailActivity
) : InputDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?, content: String) {
        if (TextUtils.isEmpty(content) && !canEmpty) {
            ToastUtils.showShort(R.string.正则_值不能为空)
            return
        }
        // Empty text that passed the first check skips the format test, so with canEmpty the email
        // is cleared; any other text must match RegexUtils.isEmail.
        if (!TextUtils.isEmpty(content) && !RegexUtils.isEmail(content)) {
            ToastUtils.showShort(activity.context.getString(R.string.邮箱格式错误))
            return
        }
        dialog?.dismiss()

        val companyInfo = activity.mCurrentVM.companyInfo.value ?: CompanyInfo()
        companyInfo.companyEmail = content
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
