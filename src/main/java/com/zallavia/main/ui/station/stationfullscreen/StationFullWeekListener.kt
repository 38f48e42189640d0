/*
 * Applies a week chosen in the week dialog: it keeps the week label and a start-to-end range on
 * the fragment, shows the range in tvDate and requests station statistics with date type 1.
 */
package com.zallavia.main.ui.station.stationfullscreen

import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.zallavia.main.ui.station.calview.FullWeekSelectDialog

class StationFullWeekListener(private val fragment: StationFullDetailFragment) : FullWeekSelectDialog.OnListener {

    override fun onConfirm(
        dialog: BaseDialog?,
        selectDate: String,
        startDate: String,
        endDate: String
    ) {
        //week
        fragment.mWeekDate = selectDate
        //start
        fragment.mStartTime = "$startDate 00:00:00"
        //end
        fragment.mEndTime = "$endDate 23:59:59"
        fragment.tvDate?.text = "$startDate ~ $endDate"

        // The dialog is not dismissed in this method.
        fragment.mCurrentVM.getStationStatistics(fragment.lifecycleOwner, fragment.mContext,
            fragment.stationId, NumberUtil.parseInt(fragment.mType), 1, fragment.mStartTime, fragment.mEndTime)
    }
}
