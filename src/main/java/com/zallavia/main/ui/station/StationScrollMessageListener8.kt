package com.zallavia.main.ui.station

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog

/**
 * Confirm handler for a scroll message dialog, doing nothing beyond dismissing a non-null dialog.
 */
class StationScrollMessageListener8 : ScrollMessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
