/*
 * Message dialog listener whose confirm action just dismisses the dialog, when present.
 */
package com.zallavia.main.ui.station

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MessageDialog

class DismissMessageListener : MessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
