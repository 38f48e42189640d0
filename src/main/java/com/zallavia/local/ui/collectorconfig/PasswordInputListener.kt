/*
 * Accepts a non-empty password, stores it unchanged in the bean and shows only a fixed mask on the
 * bar.
 */
package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.widget.layout.SettingBar

class PasswordInputListener(private val fragment: AddDeviceFragment,
                            private val view: View,
                            private val bean: ExternParamBean.StrEditBoxBean
) : InputWithNoteDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
        // Empty input shows a toast and leaves the dialog open.
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }
        if (view is SettingBar) {
            bean.`val` = inputContent
            // The bar never shows the real text; the length of the mask does not depend on the
            // input.
            view.setRightText("******")
        }
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
