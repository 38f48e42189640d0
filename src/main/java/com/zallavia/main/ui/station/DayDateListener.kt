/*
 * Handles a day picked in a date dialog. A day past the bound is rejected. Otherwise the date is
 * shown on the fragment, the fragment's start and end time are set to cover that whole day, and
 * its view model is asked for station statistics for that range.
 */
package com.zallavia.main.ui.station

import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.DateDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DayDateListener(private val fragment: StationMoreDetailFragment) : DateDialog.OnListener {
    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
        val calSelected = Calendar.getInstance()
        calSelected[Calendar.YEAR] = year
        // The code treats the dialog's month as 1-based, while Calendar.MONTH is 0-based, so 3
        // becomes 2.
        calSelected[Calendar.MONTH] = month - 1
        calSelected[Calendar.DAY_OF_MONTH] = day

        val calNow = Calendar.getInstance()
        // The bound is now plus one day. The picked date keeps the current time of day, so today
        // and tomorrow pass and later days are rejected.
        calNow.add(Calendar.DATE, 1)
        if (calSelected.timeInMillis > calNow.timeInMillis) {
            ToastUtils.showShort(fragment.getString(R.string.提示_时间不能晚于当前时间))
            // The dialog is not dismissed here, so it stays open for another pick.
            return
        }
        fragment.tvDate?.text =
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calSelected.time)

        // Month and day are zero-padded to two digits, so 2024, 3, 7 gives 2024-03-07 00:00:00 to
        // 2024-03-07 23:59:59.
        val monthTemp = if (month < 10) {
            "0$month"
        } else {
            month.toString()
        }
        val dayTemp = if (day < 10) {
            "0$day"
        } else {
            day.toString()
        }
        fragment.mStartTime = "$year-$monthTemp-$dayTemp 00:00:00"
        fragment.mEndTime = "$year-$monthTemp-$dayTemp 23:59:59"
        // The literal arguments 0, 0 differ from the 1, 1 / 1, 2 / 1, 3 passed by the week, month
        // and year listeners.
        fragment.mCurrentVM.getStationStatistics(
            fragment.lifecycleOwner, fragment.mContext, fragment.stationId, 0, 0,
            fragment.mStartTime, fragment.mEndTime
        )
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
