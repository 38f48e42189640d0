/*
 * Handles the answer to the dialog raised by WorkModeOutControlActivity's external-control switch.
 * Confirming shows the external-control view, reloads its options and time ranges, and saves the
 * switch state.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MessageDialog

class WorkModeOutControlCheckedListener(var mActivity: WorkModeOutControlActivity, var isChecked: Boolean) : MessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?) {
        mActivity.initOutsideControlView(true)
        mActivity.mCurrentVM.getPointList(
            mActivity,
            mActivity,
            mActivity.mDeviceId.toString(),
            KEY_POINT_POWER_CONTROL_PRIORITY
        )
        mActivity.mCurrentVM.getOutControlTimeRange(
            mActivity,
            mActivity,
            mActivity.mDeviceId.toString()
        )
        // Sends "1" when the dialog was raised for switching on and "0" otherwise. This save runs
        // alongside the two loads above, and their replies may come back in any order.
        mActivity.mCurrentVM.savePointValue(
            mActivity,
            mActivity,
            mActivity.mDeviceId.toString(),
            KEY_POINT_EXTERNAL_CONTROL,
            if (isChecked) "1" else "0"
        )
    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
        // Always resets the switch to off, whatever isChecked was.
        mActivity.sbDeviceWorkOutside?.setCheckedNoEvent(false)
    }
}
