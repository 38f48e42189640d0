/*
 * Validates typed text as a TCP port in 1..65535. A valid port goes into tcpIpParam.tcpPort and
 * the TCP port row, and then the dialog closes.
 */
package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputWithNoteDialog

class TcpPortListener constructor(
    private val fragment: AddDeviceFragment,
) : InputWithNoteDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?, inputContent: String) {
        if (TextUtils.isEmpty(inputContent)) {
            ToastUtils.showShort(fragment.getString(R.string.设置_值不能为空))
            return
        }
        // Non-numeric or overflowing input such as "99999999999" is treated as out of range.
        if ((inputContent.toIntOrNull() ?: 0) !in 1..65535) {
            ToastUtils.showShort(fragment.getString(R.string.请输入整数_数据范围) + "1 - 65535")
            return
        }
        // toInt cannot fail here because toIntOrNull above already parsed this same text into the
        // 1..65535 range.
        val newPort: Int = "$inputContent".toInt()
        // Unlike the base port, no 0-to-1 substitution is needed, since 0 was already rejected.
        fragment.mCurrentDeviceConfig.tcpIpParam?.tcpPort = newPort
        fragment.sbTcpPort.setRightText(newPort.toString())
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
