/*
 * Checks the backup serial sub-address typed into the note dialog, writes it to the device
 * config's backup serial parameters, and shows it on the matching settings row. Empty input and
 * out-of-range input each show a toast and leave the dialog open. Only valid input closes the
 * dialog.
 */
package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputWithNoteDialog

/**
 * 备用串口地址监听器
 */
internal class ComBakAddressInputListener(private val fragment: AddDeviceFragment): InputWithNoteDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }
        // Range 1..254; text that is not an integer also shows the
        // toast.
        val address = inputContent.toIntOrNull()
        // For example, "0" and "255" are rejected, while "254" passes on to be stored.
        if (address == null || address < 1 || address > 254) {
            ToastUtils.showShort(fragment.getString(R.string.请输入整数_数据范围) + "1 - 254")
            return
        }
        // If comParamBak is null, the safe call skips the store, but the row text is still
        // updated.
        fragment.mCurrentDeviceConfig.comParamBak?.uartSubaddrBak = NumberUtil.parseInt(inputContent)
        fragment.sbComBakAddress.setRightText(inputContent)
        // The dialog is dismissed only after both the config and the row hold the new value.
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
