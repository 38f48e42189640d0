/*
 * Builds a zero-padded year-month-day string from the date dialog, stores it with a midnight time
 * and shows the date part.
 */
package com.zallavia.local.ui.collectorconfig

import android.view.View
import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.DateDialog
import com.hjq.widget.layout.SettingBar

class DateSelectListener(private val view: View,
                         private val bean: ExternParamBean.StrEditBoxBean
) : DateDialog.OnListener {
    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
        var monthString = month.toString()
        // Pads single digits, so month 3 becomes "03", while day 12 stays "12".
        if (month < 10) { // 前面补0
            monthString = "0$month"
        }
        var dayString = day.toString()
        if (day < 10) { // 前面补0
            dayString = "0$day"
        }
        val finalString = "$year-$monthString-$dayString"

        if (view is SettingBar) {
            // The stored value has " 00:00:00" appended; the bar shows only the date.
            bean.`val` = "${finalString} 00:00:00"
            view.setRightText(finalString)
        }
        dialog?.dismiss()
    }

    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }
}
