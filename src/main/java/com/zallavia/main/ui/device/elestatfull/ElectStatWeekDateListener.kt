/*
 * Handles a week chosen in the week dialog. It stores the selection, sets start and end to the
 * week's first and last days, shows the range, and reloads statistics.
 */
package com.zallavia.main.ui.device.elestatfull

import com.hjq.base.BaseDialog
import com.zallavia.main.ui.station.calview.FullWeekSelectDialog

class ElectStatWeekDateListener(private val fragment: ElectStatFullFragment) : FullWeekSelectDialog.OnListener {

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
    }

    override fun onConfirm(dialog: BaseDialog?, selectDate: String, startDate: String, endDate: String) {
        fragment.mWeekDate = selectDate
        fragment.mStartTime = "$startDate 00:00:00"
        fragment.mEndTime = "$endDate 23:59:59"
        // Shows the range as "startDate ~ endDate", exactly as the dialog supplied them.
        fragment.tvDate?.text = "$startDate ~ $endDate"
        // Week statistics are requested by the end of the selected week
        fragment.mCurrentVM.getElectricityStatistics(
            fragment.lifecycleOwner,
            fragment.mContext,
            fragment.mDeviceId,
            fragment.mDateType,
            fragment.mEndTime,
            fragment.mType
        )
    }
}
