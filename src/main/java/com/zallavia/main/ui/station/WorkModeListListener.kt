/*
 * Work mode dialog listener: picking an entry or the batch action stores a selection on the
 * activity and requests work modes for its device.
 */
package com.zallavia.main.ui.station

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.StationWorkModeListDialog

class WorkModeListListener(val activity: StationDetailActivity) : StationWorkModeListDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?) {
        dialog?.dismiss()
    }

    override fun onItemClick(dialog: BaseDialog?, position: Int) {
        val mutableListOf = activity.workModeList[position]
        // A null deviceId is sent as 0.
        val deviceId = mutableListOf.deviceId ?: 0L
        activity.mSelectWorkMode = mutableListOf
        activity.getWorkModeList(deviceId)
        dialog?.dismiss()
    }

    override fun onBatchClick(dialog: BaseDialog?) {
        // On an empty list nothing is selected, but the dialog is still dismissed.
        if (activity.workModeList.size > 0) {
            activity.mSelectWorkMode = activity.workModeList[0]
            val deviceId = activity.mSelectWorkMode?.deviceId ?: 0L
            activity.getWorkModeList(deviceId)
        }
        dialog?.dismiss()
    }
}
