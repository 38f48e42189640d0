/*
 * Closes the scroll-message dialog on confirm and does nothing else.
 */
package com.zallavia.main.ui.device.elestat

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog

class ScrollMessageConfirmListener : ScrollMessageDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?) {
        dialog?.dismiss()
    }

}
