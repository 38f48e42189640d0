/*
 * Saves the external-control schedule of the tab the user is on once the confirmation dialog is
 * accepted. It reads the edited periods from the matching fragment and copies them into WorkModeVm
 * with timeRangeType 2. It then sends that bean to the server and clears the fragment's change
 * flag.
 */
package com.zallavia.main.ui.device.workmode

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.ui.device.workmode.bean.TimeRangeBean

class WorkModeOutControlSaveListener(val mActivity: WorkModeOutControlActivity) :
    MessageDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?) {
        // mCurrentType 0 selects the workday fragment and 1 the weekend fragment. Any other value
        // saves nothing.
        if (mActivity.mCurrentType == 0) {
            mActivity.workDayList = mActivity.workDayFragment.getElectricityPriceConfig() as ArrayList<TimeRangeBean>
            mActivity.mCurrentVM.dealWithSavingTimeRange(mActivity.workDayList, 0, 2)
            mActivity.mCurrentVM.saveTimeRange(
                mActivity.lifecycleOwner,
                mActivity.mContext,
                mActivity.mDeviceId.toString(),
                mActivity.mCurrentType,
                2
            )
            // The change flag is cleared as soon as the request is sent, before the server has
            // answered.
            mActivity.workDayFragment.setIsChange(false)
        } else if (mActivity.mCurrentType == 1) {
            mActivity.weekendList = mActivity.weekendFragment.getElectricityPriceConfig() as ArrayList<TimeRangeBean>
            mActivity.mCurrentVM.dealWithSavingTimeRange(mActivity.weekendList, 1, 2)
            mActivity.mCurrentVM.saveTimeRange(
                mActivity.lifecycleOwner,
                mActivity.mContext,
                mActivity.mDeviceId.toString(),
                mActivity.mCurrentType,
                2
            )
            mActivity.weekendFragment.setIsChange(false)
        }
    }

    /**
     * Cancelling leaves the fragment's edits and change flag as they are.
     */
    override fun onCancel(dialog: BaseDialog?) {

    }
}
