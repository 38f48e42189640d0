/*
 * Handles a month picked in the date dialog: it checks the month against a limit, shows it in
 * tvDate, stores a range from the first to the last day of that month and requests station
 * statistics with date type 2.
 */
package com.zallavia.main.ui.station.stationfullscreen

import com.haibin.calendarview.CalendarUtil
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.DateDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal class StationFullMonthListener(private val fragment: StationFullDetailFragment) :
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
        // The limit is one month past now; a later pick shows a toast and returns with the dialog
        // still open.
        newCalendar.add(Calendar.MONTH, 1)

        if (nowCalendar.timeInMillis > newCalendar.timeInMillis) {
            fragment.toast(R.string.提示_时间不能晚于当前时间)
            return
        }
        fragment.tvDate?.text = SimpleDateFormat(
            "yyyy-MM",
            Locale.getDefault()
        ).format(nowCalendar.time)
        val temMonth = if (month < 10) "0$month" else "$month"
        // maxDay ends the range on that month's own last day instead of a fixed number, so the
        // range covers the whole month.
        val maxDay = CalendarUtil.getMonthDaysCount(year, month)
        fragment.mStartTime = "$year-$temMonth-01 00:00:00"
        fragment.mEndTime = "$year-$temMonth-$maxDay 23:59:59"
        fragment.mCurrentVM.getStationStatistics(fragment.lifecycleOwner, fragment.mContext,
            fragment.stationId, NumberUtil.parseInt(fragment.mType), 2, fragment.mStartTime, fragment.mEndTime)
        dialog?.dismiss()
    }

    /**
     * 日期选择取消方法
     */
    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
