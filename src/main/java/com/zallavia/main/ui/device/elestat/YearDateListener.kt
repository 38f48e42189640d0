/*
 * Handles a year picked in the date dialog. A year too far ahead gets a toast. Otherwise the year
 * is shown, the fragment gets bounds from the first second of 01-01 to the last second of 12-31,
 * and the view model is asked for statistics with the start.
 */
package com.zallavia.main.ui.device.elestat

import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.DateDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class YearDateListener(private val fragment: ElectStatFragment) : DateDialog.OnListener {

    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
        val start = Calendar.getInstance()
        start.set(Calendar.YEAR, year)
        // The dialog's month is 1-based while Calendar.MONTH is 0-based. The picked month and day
        // still take part in the limit check.
        start.set(Calendar.MONTH, month - 1)
        start.set(Calendar.DAY_OF_MONTH, day)
        val end = Calendar.getInstance()
        // The limit is now plus one year, and only picks later than that are refused.
        end.add(Calendar.YEAR, 1)
        if (start.timeInMillis > end.timeInMillis) {
            ToastUtils.showShort(fragment.getString(R.string.提示_时间不能晚于当前时间))
            return
        }
        fragment.tvDate?.text = SimpleDateFormat("yyyy", Locale.getDefault()).format(start.time)
        fragment.mStartTime = "$year-01-01 00:00:00"
        fragment.mEndTime = "$year-12-31 23:59:59"
        fragment.mCurrentVM.getElectricityStatistics(fragment.lifecycleOwner, fragment.mContext, fragment.mDeviceId, fragment.mDateType, fragment.mStartTime)
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }

}
