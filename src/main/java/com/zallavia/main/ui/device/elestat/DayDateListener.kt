/*
 * Handles a day picked in the date dialog. A day too far ahead gets a toast. Otherwise the day is
 * shown, whole-day start and end strings are stored on the fragment, and the view model is asked
 * for statistics using the start, before the dialog is dismissed.
 */
package com.zallavia.main.ui.device.elestat

import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.DateDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DayDateListener(private val fragment: ElectStatFragment) : DateDialog.OnListener {

    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
        val start = Calendar.getInstance()
        start.set(Calendar.YEAR, year)
        // The dialog's month is 1-based while Calendar.MONTH is 0-based. Only the date fields are
        // set, so start keeps the current time of day.
        start.set(Calendar.MONTH, month - 1)
        start.set(Calendar.DAY_OF_MONTH, day)
        val end = Calendar.getInstance()
        // The limit is now plus one day, and only a pick later than that is refused.
        end.add(Calendar.DAY_OF_MONTH, 1)
        if (start.timeInMillis > end.timeInMillis) {
            ToastUtils.showShort(fragment.getString(R.string.提示_时间不能晚于当前时间))
            return
        }
        fragment.tvDate?.text = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(start.time)
        // Pads to two digits, so month 3 and day 7 become 03 and 07 in the stored strings.
        val monthStr = if (month < 10) "0$month" else "$month"
        val dayStr = if (day < 10) "0$day" else "$day"
        fragment.mStartTime = "$year-$monthStr-$dayStr 00:00:00"
        fragment.mEndTime = "$year-$monthStr-$dayStr 23:59:59"
        fragment.mCurrentVM.getElectricityStatistics(fragment.lifecycleOwner, fragment.mContext, fragment.mDeviceId, fragment.mDateType, fragment.mStartTime)
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }

}
