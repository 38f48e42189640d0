/*
 * Checks the HTTP port typed into the note dialog, stores it in httpParam, and shows it on the
 * port row. The dialog stays open on empty input or input outside the valid port range.
 */
package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputWithNoteDialog

/**
 * HTTP端口监听器
 */
internal class HttpPortInputListener(private val fragment: AddDeviceFragment): InputWithNoteDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }
        // Non-numeric input is treated as out of range and shows the range toast.
        if ((inputContent.toIntOrNull() ?: 0) !in 1..65535) {
            ToastUtils.showShort(fragment.getString(R.string.请输入整数_数据范围) + "1 - 65535")
            return
        }
        // If httpParam is null, the store is skipped, yet the row still shows the input.
        fragment.mCurrentDeviceConfig.httpParam?.httpPort =
            NumberUtil.parseInt(inputContent)
        // The row shows the raw input text, not a reformatted number.
        fragment.sbHttpPort.setRightText(inputContent)
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
