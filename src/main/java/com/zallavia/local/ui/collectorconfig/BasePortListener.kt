/*
 * Validates text from the input dialog as a base port. A valid value is written to
 * base_param.port_f and shown on the base-port row. Each failed check shows a toast and returns
 * early, which leaves the dialog open for another attempt.
 */
package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputWithNoteDialog

class BasePortListener constructor(
    private val fragment: AddDeviceFragment,
) : InputWithNoteDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
        // Empty input gets its own toast, so the range message below only appears for non-empty
        // text.
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }
        // Non-numeric input is treated as out of range and shows the range toast.
        if ((inputContent.toIntOrNull() ?: 0) !in 1..65535) {
            ToastUtils.showShort(fragment.getString(R.string.请输入整数_数据范围) + "1 - 65535")
            return
        }
        val newPort: Int = NumberUtil.parseInt("$inputContent")
        // A parsed value of 0 is stored as 1, but the row still displays the parsed number.
        if (newPort == 0) {
            fragment.mCurrentDeviceConfig.base_param?.port_f = 1
        } else {
            fragment.mCurrentDeviceConfig.base_param?.port_f = newPort
        }
        fragment.sbBasePort.setRightText(newPort.toString())
        // The dialog is dismissed only after a port has been written to the config.
        dialog?.dismiss()
    }

    override fun onCancel(
        dialog: BaseDialog?,
    ) {
        dialog?.dismiss()
    }
}
