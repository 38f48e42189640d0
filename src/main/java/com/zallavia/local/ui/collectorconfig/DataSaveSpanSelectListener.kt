/*
 * Writes the chosen data-save interval into the fragment's base parameters and shows it on its
 * bar.
 */
package com.zallavia.local.ui.collectorconfig

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog

class DataSaveSpanSelectListener(private val selectStringList: ArrayList<String>,
                                 private val fragment: AddDeviceFragment) : MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        // The text comes from the constructor list by position, not from data. toInt throws if
        // that entry is not an integer string.
        val selectString = selectStringList[position]
        fragment.mCurrentDeviceConfig.base_param?.datasave_span = selectString.toInt()
        fragment.sbDataSaveSpan.setRightText(selectString)
    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
        dialog?.dismiss()
    }
}
