/*
 * Turns a zero-based menu position into a one-based port number: position 0 becomes 1. That number
 * is written to comParam.uiCom, and to mComPort when mConfigType is 2.
 */
package com.zallavia.local.ui.collectorconfig

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog

/**
 * 通讯口数字选择监听
 */
class ComNumberListener(private val fragment: AddDeviceFragment) : MenuDialog.OnListener<String> {

    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        if (fragment.mConfigType == 2) {
            fragment.mComPort = "${position + 1}"
        }
        fragment.mCurrentDeviceConfig.comParam?.uiCom = position + 1
        // The row shows the menu label while the stored number comes from the position, so the
        // menu must list ports in order starting at 1.
        fragment.sbComNumber.setRightText(data)
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
    }
}
