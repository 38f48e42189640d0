/*
 * Handles a date picked in year mode. It rejects a pick more than one year ahead of now, shows the
 * year, and sets the range to that whole calendar year. It then reloads statistics by the start
 * time and closes the dialog.
 */
package com.zallavia.main.ui.device.elestatfull

import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.DateDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ElectStatYearDateListener(private val fragment: ElectStatFullFragment) : DateDialog.OnListener {

    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
        val c1 = Calendar.getInstance()
        c1[Calendar.YEAR] = year
        // The month and day from the dialog still shape c1, so the future check uses the full
        // picked date, not only the year.
        c1[Calendar.MONTH] = month - 1
        c1[Calendar.DAY_OF_MONTH] = day
        val c2 = Calendar.getInstance()
        c2.add(Calendar.YEAR, 1)
        if (c1.timeInMillis > c2.timeInMillis) {
            fragment.toast(R.string.提示_时间不能晚于当前时间)
            return
        }
        fragment.tvDate?.text = SimpleDateFormat("yyyy", Locale.getDefault()).format(c1.time)
        // These fixed bounds need no calendar lookup, since every year runs from the first of
        // January to the last of December.
        fragment.mStartTime = "$year-01-01 00:00:00"
        fragment.mEndTime = "$year-12-31 23:59:59"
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
