/*
 * Maps a pick from the backup serial port menu to a one-based port number in the device config and
 * shows the picked label on its row.
 */
package com.zallavia.local.ui.collectorconfig

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog

/**
 * 备用串口号菜单框监听
 */
internal class ComBakNumberMenuListener(private val fragment: AddDeviceFragment): MenuDialog.OnListener<String> {

    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        // Menu positions start at zero, so the first item (position 0) is stored as port 1.
        fragment.mCurrentDeviceConfig.comParamBak?.uiComBak = position + 1
        fragment.sbComBakNumber.setRightText(data)
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        // Leaves cancel handling to the listener interface's default behaviour.
        super.onCancel(dialog)
    }

}
