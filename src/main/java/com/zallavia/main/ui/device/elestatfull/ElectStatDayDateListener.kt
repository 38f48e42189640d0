/*
 * Handles a date picked in day mode. It rejects a date later than tomorrow, shows the picked day,
 * sets the fragment's start and end to cover that whole day, and reloads power data through
 * getListPowerData before closing the dialog.
 */
package com.zallavia.main.ui.device.elestatfull

import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.DateDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ElectStatDayDateListener(private val fragment: ElectStatFullFragment) : DateDialog.OnListener {

    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
        val c1 = Calendar.getInstance()
        c1[Calendar.YEAR] = year
        // The dialog's month is 1-based and Calendar months are 0-based, hence the minus one.
        c1[Calendar.MONTH] = month - 1
        c1[Calendar.DAY_OF_MONTH] = day
        val c2 = Calendar.getInstance()
        c2.add(Calendar.DAY_OF_MONTH, 1)
        // c2 is now plus one day, so a later pick shows a toast and leaves the dialog open.
        if (c1.timeInMillis > c2.timeInMillis) {
            fragment.toast(R.string.提示_时间不能晚于当前时间)
            return
        }
        fragment.tvDate?.text =
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(c1.time)
        // Pads to two digits, e.g. month 3 and day 5 give "-03-05".
        val m = if (month < 10) "0$month" else month.toString()
        val d = if (day < 10) "0$day" else day.toString()
        fragment.mStartTime = "$year-$m-$d 00:00:00"
        fragment.mEndTime = "$year-$m-$d 23:59:59"
        fragment.mCurrentVM.getListPowerData(
            fragment,
            fragment.mContext,
            fragment.mDeviceId,
            fragment.mType,
            fragment.mDateType,
            fragment.mStartTime,
            fragment.mEndTime
        )
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
