/*
 * Validates typed text as a TCP sub-address in 1..254, storing it in tcpIpParam.tcpSubaddr and on
 * the sub-address row. Invalid input leaves the dialog open with a toast.
 */
package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputWithNoteDialog

class TcpSubAddressListener constructor(
    private val fragment: AddDeviceFragment,
) : InputWithNoteDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }
        // Non-numeric text counts as 0 and fails the range check, so "255", "0" and "abc" all show
        // the range toast.
        if ((inputContent.toIntOrNull() ?: 0) !in 1..254) {
            ToastUtils.showShort(fragment.getString(R.string.请输入整数_数据范围) + "1 - 254")
            return
        }
        // This parse always succeeds because the check above already accepted the same text.
        val address: Int = "$inputContent".toInt()
        fragment.mCurrentDeviceConfig.tcpIpParam?.tcpSubaddr = address
        fragment.sbTcpSubAddress.setRightText(address.toString())
        dialog?.dismiss()
    }

    override fun onCancel(
        dialog: BaseDialog?,
    ) {
        dialog?.dismiss()
    }
}
