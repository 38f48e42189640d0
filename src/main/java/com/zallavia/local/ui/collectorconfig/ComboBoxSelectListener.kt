/*
 * Stores the value of the chosen single-select option in the bean and shows its label on the
 * SettingBar.
 */
package com.zallavia.local.ui.collectorconfig

import android.view.View
import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.widget.layout.SettingBar

class ComboBoxSelectListener(private val view: View,
                             private val bean: ExternParamBean.ComboBoxBean
) : MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        // 弹窗选择了状态
        if (view is SettingBar) {
            // The item at the clicked position supplies the value, so the menu order must match
            // bean.list. A null list or value gives "".
            bean.`val` = bean.list?.get(position)?.value ?: ""
            view.setRightText(data)
        }
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
    }
}
