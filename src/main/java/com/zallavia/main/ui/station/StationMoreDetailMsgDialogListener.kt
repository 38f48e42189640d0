/*
 * Confirm handler for a scroll message dialog whose body is empty, so it dismisses nothing.
 */
package com.zallavia.main.ui.station

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog

class StationMoreDetailMsgDialogListener : ScrollMessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?) {
    }
}
