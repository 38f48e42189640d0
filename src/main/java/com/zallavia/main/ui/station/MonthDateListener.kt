/*
 * Handles a month picked in a date dialog. A month past the bound is rejected. Otherwise year and
 * month are shown on the fragment, start and end time are set to span that calendar month, and
 * station statistics for it are requested.
 */
package com.zallavia.main.ui.station

import com.blankj.utilcode.util.ToastUtils
import com.haibin.calendarview.CalendarUtil
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.DateDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MonthDateListener(private val fragment: StationMoreDetailFragment) : DateDialog.OnListener {
    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
        val calSelected = Calendar.getInstance()
        calSelected[Calendar.YEAR] = year
        calSelected[Calendar.MONTH] = month - 1
        calSelected[Calendar.DAY_OF_MONTH] = day

        val calNow = Calendar.getInstance()
        // The bound is one month ahead of now, compared against the picked day at the current time
        // of day.
        calNow.add(Calendar.MONTH, 1)
        if (calSelected.timeInMillis > calNow.timeInMillis) {
            ToastUtils.showShort(fragment.getString(R.string.提示_时间不能晚于当前时间))
            // The dialog stays open on rejection.
            return
        }
        fragment.tvDate?.text =
            SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(calSelected.time)

        val monthTemp = if (month < 10) {
            "0$month"
        } else {
            month.toString()
        }
        // For 2024 and month 3, the start becomes 2024-03-01 00:00:00.
        fragment.mStartTime = "$year-$monthTemp-01 00:00:00"
        // The last day is CalendarUtil.getMonthDaysCount with the same 1-based month, appended
        // without padding.
        fragment.mEndTime = "$year-$monthTemp-" + CalendarUtil.getMonthDaysCount(year, month) + " 23:59:59"
        fragment.mCurrentVM.getStationStatistics(
            fragment.lifecycleOwner, fragment.mContext,
            fragment.stationId, 1, 2, fragment.mStartTime, fragment.mEndTime
        )
        // The dialog is dismissed only after a request has been issued.
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
