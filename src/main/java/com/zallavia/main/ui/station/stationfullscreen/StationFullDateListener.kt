/*
 * Handles a day picked in the date dialog: it checks the day against a limit, shows it in tvDate,
 * turns it into a whole-day range on the fragment, requests that day's power data from the view
 * model, then closes the dialog.
 */
package com.zallavia.main.ui.station.stationfullscreen

import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.DateDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class StationFullDateListener(private val fragment: StationFullDetailFragment) : DateDialog.OnListener {
    /**
     * 日期选择回调方法
     */
    override fun onSelected(
        dialog: BaseDialog?,
        year: Int,
        month: Int,
        day: Int
    ) {
        val newCalendar = Calendar.getInstance()
        newCalendar.set(Calendar.YEAR, year)
        // 因为Calendar的月份是从0开始,所以这里要减1
        newCalendar[Calendar.MONTH] = month - 1
        newCalendar.set(Calendar.DAY_OF_MONTH, day)
        val nowCalendar = Calendar.getInstance()
        // The limit is one day past the current moment; a later pick shows a toast and returns
        // without dismissing, so the dialog stays open.
        nowCalendar.add(Calendar.DAY_OF_MONTH, +1)

        if (newCalendar.timeInMillis > nowCalendar.timeInMillis) {
            fragment.toast(R.string.提示_时间不能晚于当前时间)
            return
        }
        fragment.tvDate?.text = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        ).format(newCalendar.time)
        // Pads to two digits so the range strings read like the yyyy-MM-dd text, e.g. month 3 and
        // day 7 give 03 and 07.
        val monthInt = if (month < 10) "0$month" else "" + month
        val dayInt = if (day < 10) "0$day" else "" + day
        fragment.mStartTime = "$year-$monthInt-$dayInt 00:00:00"
        fragment.mEndTime = "$year-$monthInt-$dayInt 23:59:59"
        fragment.mCurrentVM.getListPowerData(
            fragment,
            fragment.mContext,
            fragment.stationId,
            fragment.mType,
            fragment.mDateType,
            fragment.mStartTime,
            fragment.mEndTime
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
