/*
 * Handles a month picked in the date dialog. A month too far ahead gets a toast. Otherwise the
 * year and month are shown, the fragment gets a start on day 01 and an end on the month's last
 * day, and statistics are requested with the start before the dialog is dismissed.
 */
package com.zallavia.main.ui.device.elestat

import com.blankj.utilcode.util.ToastUtils
import com.haibin.calendarview.CalendarUtil
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.DateDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MonthDateListener(private val fragment: ElectStatFragment) : DateDialog.OnListener {

    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
        val start = Calendar.getInstance()
        start.set(Calendar.YEAR, year)
        // The dialog's month is 1-based while Calendar.MONTH is 0-based, so 3 is stored as 2.
        start.set(Calendar.MONTH, month - 1)
        start.set(Calendar.DAY_OF_MONTH, day)
        val end = Calendar.getInstance()
        // The limit is now plus one month, checked against the full picked date including its day.
        end.add(Calendar.MONTH, 1)
        if (start.timeInMillis > end.timeInMillis) {
            ToastUtils.showShort(fragment.getString(R.string.提示_时间不能晚于当前时间))
            return
        }
        fragment.tvDate?.text = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(start.time)
        val monthStr = if (month < 10) "0$month" else "$month"
        fragment.mStartTime = "$year-$monthStr-01 00:00:00"
        // The end day is the count CalendarUtil.getMonthDaysCount returns for this year and month.
        fragment.mEndTime = "$year-$monthStr-${CalendarUtil.getMonthDaysCount(year, month)} 23:59:59"
        fragment.mCurrentVM.getElectricityStatistics(fragment.lifecycleOwner, fragment.mContext, fragment.mDeviceId, fragment.mDateType, fragment.mStartTime)
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }

}
