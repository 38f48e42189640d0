/*
 * Checks a port number typed into an input dialog and accepts only integers from 1 to 65535. An
 * accepted port goes into IEC104Param.port104 and onto the port row. A rejected value shows a
 * toast and keeps the dialog open.
 */
package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputWithNoteDialog

/**
 * 端口录入监听
 */
internal class Port104Listener(val fragment: AddDeviceFragment) : InputWithNoteDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }
        // Non-numeric input also shows the range message.
        if ((inputContent.toIntOrNull() ?: 0) !in 1..65535) {
            ToastUtils.showShort(fragment.getString(R.string.请输入整数_数据范围) + "1 - 65535")
            return
        }
        // If IEC104Param is null, the port is not stored, though the row text still changes.
        fragment.mCurrentDeviceConfig.IEC104Param?.port104 =
            NumberUtil.parseInt(inputContent)
        fragment.sb104Port.setRightText(inputContent)
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
