/*
 * Writes the chosen timeout into the fragment's base parameters and shows it on the timeout bar.
 */
package com.zallavia.local.ui.collectorconfig

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog

class OverTimeSelectListener(private val selectStringList: ArrayList<String>,
                             private val fragment: AddDeviceFragment
) : MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        // The value is taken by position from the constructor list, and toInt throws on a
        // non-integer entry.
        val selectString = selectStringList[position]
        fragment.mCurrentDeviceConfig.base_param?.overtime = selectString.toInt()
        fragment.sbOverTime.setRightText(selectString)
    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
        dialog?.dismiss()
    }

}
