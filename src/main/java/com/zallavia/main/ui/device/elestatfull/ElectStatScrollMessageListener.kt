/*
 * Confirming closes the message dialog, while cancel just runs the interface's default onCancel.
 */
package com.zallavia.main.ui.device.elestatfull

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog

class ElectStatScrollMessageListener : ScrollMessageDialog.OnListener {
    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
    }

    override fun onConfirm(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
