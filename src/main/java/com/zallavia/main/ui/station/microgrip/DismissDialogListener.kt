/*
 * Confirm handler for a message dialog that only closes the dialog.
 */
package com.zallavia.main.ui.station.microgrip

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MessageDialog

class DismissDialogListener : MessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
