/*
 * Handles a date picked in month mode. It rejects a month more than one month ahead of now, shows
 * year and month, and sets the range from the first to the last day of that month. It then reloads
 * statistics by the start time and closes the dialog.
 */
package com.zallavia.main.ui.device.elestatfull

import com.haibin.calendarview.CalendarUtil
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.DateDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ElectStatMonthDateListener(private val fragment: ElectStatFullFragment) : DateDialog.OnListener {

    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
        val c1 = Calendar.getInstance()
        c1[Calendar.YEAR] = year
        c1[Calendar.MONTH] = month - 1
        c1[Calendar.DAY_OF_MONTH] = day
        val c2 = Calendar.getInstance()
        c2.add(Calendar.MONTH, 1)
        // c1 keeps the picked day, so the check compares that full date with now plus one month.
        if (c1.timeInMillis > c2.timeInMillis) {
            fragment.toast(R.string.提示_时间不能晚于当前时间)
            return
        }
        fragment.tvDate?.text = SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(c1.time)
        val m = if (month < 10) "0$month" else month.toString()
        fragment.mStartTime = "$year-$m-01 00:00:00"
        // The end day comes from CalendarUtil.getMonthDaysCount for the picked year and month.
        fragment.mEndTime = "$year-$m-${CalendarUtil.getMonthDaysCount(year, month)} 23:59:59"

        fragment.mCurrentVM.getElectricityStatistics(
            fragment.lifecycleOwner,
            fragment.mContext,
            fragment.mDeviceId,
            fragment.mDateType,
            fragment.mStartTime,
            fragment.mType
        )
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
