/*
 * Choosing a row or the batch button stores a work mode entry as mSelectWorkMode, requests that
 * device's work mode list and then closes the dialog.
 */
package com.zallavia.main.ui.home.main

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.StationWorkModeListDialog

/**
 * Handles work mode dialog choices.
 */
class SingleStationHomeFragmentWorkModeListener(private val fragment: SingleStationHomeFragment) :
    StationWorkModeListDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?) {
        dialog?.dismiss()
    }

    override fun onItemClick(dialog: BaseDialog?, position: Int) {
        // position indexes workModeList directly, and a missing deviceId becomes 0.
        val bean =
            fragment.workModeList[position]
        val deviceId: Long = bean.deviceId ?: 0L
        fragment.mSelectWorkMode = bean
        fragment.getWorkModeList(deviceId)
        dialog?.dismiss()
    }

    override fun onBatchClick(dialog: BaseDialog?) {
        // Batch uses only the first entry; an empty list skips the request but still dismisses the
        // dialog.
        if (fragment.workModeList.size > 0) {
            fragment.mSelectWorkMode =
                fragment.workModeList[0]
            fragment.getWorkModeList(fragment.mSelectWorkMode?.deviceId ?: 0L)
        }
        dialog?.dismiss()
    }
}
