/*
 * Handles a year picked in a date dialog. A date past the bound is rejected. Otherwise the year is
 * shown, start and end time are set to the whole calendar year, and station statistics for it are
 * requested.
 */
package com.zallavia.main.ui.station

import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.DateDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class YearDateListener(private val fragment: StationMoreDetailFragment) : DateDialog.OnListener {
    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
        val calSelected = Calendar.getInstance()
        calSelected[Calendar.YEAR] = year
        calSelected[Calendar.MONTH] = month - 1
        calSelected[Calendar.DAY_OF_MONTH] = day

        val calNow = Calendar.getInstance()
        // The bound is one year ahead of now and is checked against the full picked date, not just
        // its year.
        calNow.add(Calendar.YEAR, 1)
        if (calSelected.timeInMillis > calNow.timeInMillis) {
            ToastUtils.showShort(fragment.getString(R.string.提示_时间不能晚于当前时间))
            // On rejection the dialog stays open.
            return
        }
        fragment.tvDate?.text =
            SimpleDateFormat("yyyy", Locale.getDefault()).format(calSelected.time)
        // Month and day serve only the bound check, so 2023 gives 2023-01-01 00:00:00 to
        // 2023-12-31 23:59:59.
        fragment.mStartTime = "$year-01-01 00:00:00"
        fragment.mEndTime = "$year-12-31 23:59:59"
        fragment.mCurrentVM.getStationStatistics(
            fragment.lifecycleOwner, fragment.mContext, fragment.stationId, 1, 3,
            fragment.mStartTime, fragment.mEndTime
        )
        // The dialog is dismissed only after the request.
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
