/*
 * Turns a backup protocol menu pick into that protocol's id in the backup serial config and shows
 * its name on the row.
 */
package com.zallavia.local.ui.collectorconfig

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog

/**
 * 备用串口协议菜单框监听
 */
internal class ComBakProtocolMenuListener(private val fragment: AddDeviceFragment) : MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        // Indexes mSelectedProtocolList, which ProductorMenuListener rebuilds for each brand pick,
        // so menu order must match that list's order.
        val protocol = fragment.mSelectedProtocolList[position]
        fragment.mCurrentDeviceConfig.comParamBak?.protocolidUartBak = protocol.protocolId
        // The row shows the protocol's own protocol_name rather than the menu's data string.
        fragment.sbComBakProtocolidUart.setRightText(protocol.protocol_name)
    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
        dialog?.dismiss()
    }

}
