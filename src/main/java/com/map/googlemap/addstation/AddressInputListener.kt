/*
 * Checks the text confirmed in the address dialog. Empty or all-space input shows a toast and
 * leaves the dialog open. Any other text goes into the activity's address view and the dialog is
 * dismissed.
 */
package com.map.googlemap.addstation

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.map.googlemap.R
import com.map.googlemap.dialog.InputDialog

class AddressInputListener(val activity: AddStationGoogleActivity): InputDialog.OnListener{
    override fun onConfirm(dialog: BaseDialog?, content: String) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.创建电站_请先输入内容)
            return
        }
        // 判断输入的全是空格，就提示用户
        val temp = content.trim()
        if (temp.isEmpty()) {
            ToastUtils.showShort(R.string.正则_值不能全为空格)
            return
        }
        // The untrimmed content is stored, so leading and trailing spaces are kept.
        activity.tvAddress?.text= content
        dialog?.dismiss()

    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
        dialog?.dismiss()
    }
}
