/*
 * Stores the zero-based menu position as gooseParam.netCom, so the first entry writes 0. The
 * chosen label is shown on the GOOSE network-port row.
 */
package com.zallavia.local.ui.collectorconfig

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog

/**
 * 网络口设置监听（GOOSE）
 */
internal class GooseNetComListener(val fragment: AddDeviceFragment) :
    MenuDialog.OnListener<String> {

    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        fragment.mCurrentDeviceConfig.gooseParam?.netCom = position
        fragment.sbGooseNetCom.setRightText(data)
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        // The interface's default cancel handling runs first, then the dialog is dismissed here.
        super.onCancel(dialog)
        dialog?.dismiss()
    }
}
