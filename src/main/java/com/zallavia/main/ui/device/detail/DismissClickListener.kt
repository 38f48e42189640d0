/*
 * A dialog click listener that closes the dialog it fires for, and does nothing when that dialog
 * is null.
 */
package com.zallavia.main.ui.device.detail

import androidx.appcompat.widget.AppCompatTextView
import com.hjq.base.BaseDialog

class DismissClickListener : BaseDialog.OnClickListener<AppCompatTextView>{
    override fun onClick(dialog: BaseDialog?, view: AppCompatTextView) { dialog?.dismiss() }

}
