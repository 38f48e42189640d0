/*
 * Checks a communication sub-address typed into an input dialog. If it is an integer from 1 to
 * 254, it goes into comParam.uartSubaddr and onto the sub-address row. The text is also copied to
 * mIpOrAddr, but only when mConfigType is 2. A rejected value shows a toast and keeps the dialog
 * open.
 */
package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputWithNoteDialog

/**
 * 通讯子地址录入监听
 */
internal class ComAddressListener(val fragment: AddDeviceFragment) : InputWithNoteDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }
        // Text that is not an integer parses to null and fails the range
        // test.
        val subAddr = inputContent.toIntOrNull()
        // For example, "1" passes while "255" and "-3" fail.
        if (subAddr == null || !(subAddr >= 1 && subAddr <= 254)) {
            ToastUtils.showShort(fragment.getString(R.string.请输入整数_数据范围) + "1 - 254")
            return
        }
        if (fragment.mConfigType == 2) {
            fragment.mIpOrAddr = inputContent
        }
        // If comParam is null, nothing is stored, yet the row text and mIpOrAddr still change.
        fragment.mCurrentDeviceConfig.comParam?.uartSubaddr = NumberUtil.parseInt(inputContent)
        fragment.sbComAddress.setRightText(inputContent)
        // The dialog is reached and dismissed only on valid input.
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
