/*
 * Listener for ScrollMessageDialog whose onConfirm callback has an empty body.
 */
package com.zallavia.main.ui.station

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog

class ScrollMessageListener : ScrollMessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?) {
    }
}
