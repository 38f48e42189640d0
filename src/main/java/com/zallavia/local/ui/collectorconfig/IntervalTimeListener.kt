/*
 * Stores the chosen interval string from a menu list, indexed by the selected position, into
 * base_param.intervaltime and shows it on the interval row.
 */
package com.zallavia.local.ui.collectorconfig

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MenuDialog

class IntervalTimeListener constructor(
    private val selectStringList: ArrayList<String>,
    private val fragment: AddDeviceFragment,
) : MenuDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
        val selectItem: String = selectStringList[position]
        // The list string is stored as is, with no numeric conversion.
        fragment.mCurrentDeviceConfig.base_param?.intervaltime = selectItem
        fragment.sbIntervalTime.setRightText(selectItem)
    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
        dialog?.dismiss()
    }
}
