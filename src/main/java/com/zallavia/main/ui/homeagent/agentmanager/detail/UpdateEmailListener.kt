/*
 * Input-dialog callback that saves the company admin's email; it keeps the dialog open with a
 * toast on each failed check and closes it only once the email is accepted.
 */
package com.zallavia.main.ui.homeagent.agentmanager.detail

import android.text.TextUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputDialog
import com.zallavia.main.ui.homeagent.monitor.bean.CompanyInfo

class UpdateEmailListener(private val canEmpty: Boolean, private val activity: AgentDetailActivity) :
    InputDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?, content: String) {
        if (TextUtils.isEmpty(content) && !canEmpty) {
            ToastUtils.showShort(R.string.正则_值不能为空)
            return
        }
        if (!TextUtils.isEmpty(content) && !RegexUtils.isEmail(content)) {
            ToastUtils.showShort(activity.context.getString(R.string.邮箱格式错误))
            return
        }
        val companyInfo = activity.mCurrentVM.companyInfo.value ?: CompanyInfo()
        // An admin object is created when missing so the mobile check and the email write below
        // have a target.
        if (companyInfo.admin == null) companyInfo.admin =
            CompanyInfo.CompanyAdmin()
        // Admin email and mobile may not both be empty: clearing the email is refused while no
        // mobile is stored.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(companyInfo.admin?.mobile)){
            activity.toast(R.string.代理商详情_管理员邮箱与电话不能同时为空)
            return
        }
        companyInfo.admin?.email = content
        // Dismissing only after every check lets the user correct the input in the same dialog.
        dialog?.dismiss()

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
