/*
 * Confirm handler for a message dialog whose only action is to dismiss that dialog, skipping a
 * null one.
 */
package com.zallavia.main.ui.home.main

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MessageDialog

class SingleStationHomeFragmentDismissListener() :
    MessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
