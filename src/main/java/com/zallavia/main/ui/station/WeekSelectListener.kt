/*
 * Applies a week chosen in a week dialog. It stores the selected date on the fragment, builds
 * start and end time from the dialog's start and end dates, shows the range, and requests
 * statistics with 1, 1.
 */
package com.zallavia.main.ui.station

import com.hjq.base.BaseDialog
import com.zallavia.main.ui.station.calview.WeekSelectDialog

class WeekSelectListener(private val fragment: StationMoreDetailFragment) : WeekSelectDialog.OnListener {
    override fun onConfirm(dialog: BaseDialog?, selectDate: String, startDate: String, endDate: String) {
        fragment.mWeekDate = selectDate
        fragment.mStartTime = "$startDate 00:00:00"
        fragment.mEndTime = "$endDate 23:59:59"
        // Unlike the date listeners, this one performs no bound check and does not dismiss the
        // dialog.
        fragment.tvDate?.text = "$startDate ~ $endDate"
        fragment.mCurrentVM.getStationStatistics(
            fragment.lifecycleOwner, fragment.mContext, fragment.stationId, 1, 1,
            fragment.mStartTime, fragment.mEndTime
        )
    }
}
