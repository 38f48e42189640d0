/*
 * Answers the scroll message dialog's confirm with an empty handler, so confirming runs no extra
 * code.
 */
package com.zallavia.main.ui.home.main

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.ScrollMessageDialog

class ProfitUnitExplainDialogListener : ScrollMessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?) {
    }
}
