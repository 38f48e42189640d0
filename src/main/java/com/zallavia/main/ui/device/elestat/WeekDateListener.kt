/*
 * Applies a week picked in the week dialog. It saves the selection and whole-day start and end
 * bounds on the fragment, shows the range as "start ~ end", and requests statistics using the end
 * time.
 */
package com.zallavia.main.ui.device.elestat

import com.hjq.base.BaseDialog
import com.zallavia.main.ui.station.calview.WeekSelectDialog

class WeekDateListener(private val fragment: ElectStatFragment) : WeekSelectDialog.OnListener {

    override fun onConfirm(dialog: BaseDialog?, selectDate: String, startDate: String, endDate: String) {
        fragment.mWeekDate = selectDate
        fragment.mStartTime = "$startDate 00:00:00"
        fragment.mEndTime = "$endDate 23:59:59"
        fragment.tvDate?.text = "$startDate ~ $endDate"
        fragment.mCurrentVM.getElectricityStatistics(fragment.lifecycleOwner, fragment.mContext, fragment.mDeviceId, fragment.mDateType, fragment.mEndTime)
    }

}
