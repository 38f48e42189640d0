/*
 * Dialog listener whose confirm action only dismisses the dialog it was given.
 */
package com.zallavia.main.ui.home.main

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MessageDialog

/**
 * @ClassName: DismissListener
 */
internal class DismissListener:MessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?) {
        dialog?.dismiss()
    }

}
