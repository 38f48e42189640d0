/*
 * Stores non-empty free text in the string bean and shows it as-is on the bar.
 */
package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.widget.layout.SettingBar

class StringInputListener(private val fragment: AddDeviceFragment,
                          private val view: View,
                          private val bean: ExternParamBean.StrEditBoxBean
) : InputWithNoteDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
        // An empty entry is rejected with a toast, and the dialog stays open.
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }

        // The bean is updated only for a SettingBar view, but the dialog is dismissed either way.
        if (view is SettingBar) {
            bean.`val` = inputContent
            view.setRightText(inputContent)
        }
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
