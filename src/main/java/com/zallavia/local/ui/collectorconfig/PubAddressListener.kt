/*
 * Checks a public address typed into an input dialog and accepts only integers from 1 to 65535. An
 * accepted address goes into IEC104Param.publicAddr and onto the public-address row. A rejected
 * value shows a toast and keeps the dialog open.
 */
package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputWithNoteDialog

/**
 * 公共地址录入监听
 */
internal class PubAddressListener(val fragment: AddDeviceFragment) : InputWithNoteDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }
        // Text that is not an integer, or is out of range, gets the range message.
        val pubAddr = inputContent.toIntOrNull()
        // For example, "1" and "65535" pass, while "0" and "70000" give the range toast.
        if (pubAddr == null || !(pubAddr >= 1 && pubAddr <= 65535)) {
            ToastUtils.showShort(fragment.getString(R.string.请输入整数_数据范围) + "1 - 65535")
            return
        }
        // If IEC104Param is null, the address is not stored, though the row still shows it.
        fragment.mCurrentDeviceConfig.IEC104Param?.publicAddr =
            NumberUtil.parseInt(inputContent)
        fragment.sb104PubAddress.setRightText(inputContent)
        // The dialog closes only after a valid address has been applied.
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
