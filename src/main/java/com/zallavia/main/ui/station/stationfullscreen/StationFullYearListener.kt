/*
 * Handles a year picked in the date dialog: it checks the year against a limit, shows it in
 * tvDate, stores a range covering that whole year and requests station statistics with date type
 * 3.
 */
package com.zallavia.main.ui.station.stationfullscreen

import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.DateDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal class StationFullYearListener(private val fragment: StationFullDetailFragment) :
    DateDialog.OnListener {

    /**
     * 日期选择回调方法
     */
    override fun onSelected(
        dialog: BaseDialog?,
        year: Int,
        month: Int,
        day: Int,
    ) {
        val nowCalendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month - 1)
            set(Calendar.DAY_OF_MONTH, day)
        }
        val newCalendar = Calendar.getInstance()
        // The limit is one year past now; a later pick shows a toast and returns, leaving the
        // dialog open.
        newCalendar.add(Calendar.YEAR, 1)
        if (nowCalendar.timeInMillis > newCalendar.timeInMillis) {
            fragment.toast(R.string.提示_时间不能晚于当前时间)
            return
        }
        fragment.tvDate?.text = SimpleDateFormat(
            "yyyy",
            Locale.getDefault()
        ).format(nowCalendar.time)
        // Only the year feeds the range, so the dialog's month and day matter just for the limit
        // check above.
        fragment.mStartTime = "$year-01-01 00:00:00"
        fragment.mEndTime = "$year-12-31 23:59:59"
        fragment.mCurrentVM.getStationStatistics(
            fragment.lifecycleOwner,
            fragment.mContext, fragment.stationId, NumberUtil.parseInt(
                fragment.mType
            ), 3, fragment.mStartTime, fragment.mEndTime
        )
        dialog?.dismiss()
    }

    /**
     * 日期选择取消方法
     */
    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
