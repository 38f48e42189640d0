/*
 * Handles the year picker for BatteryInfoActivity by writing straight into that activity's fields.
 * A pick keeps only the year, stored as text, shows it, then asks the view model for that year's
 * self-discharge rate; month and day are ignored.
 */
package com.zallavia.main.ui.device.battery

import com.hjq.base.BaseDialog
import com.hjq.demo.ui.dialog.DateDialog

class BatteryDateListener(private val activity: BatteryInfoActivity) :  DateDialog.OnListener {

    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
        activity.mSelectYear = "$year"
        activity.tvYear?.text = activity.mSelectYear
        // mSelectYear is assigned first, so this request uses the newly picked year together with
        // the activity's device id and code.
        activity.mCurrentVM.getSelfDischargeRate(activity, activity, activity.mDeviceId, activity.mCode.toString(), activity.mSelectYear)
        dialog?.dismiss()
    }

    /**
     * Cancelling only closes the dialog and leaves the previous year and data untouched.
     */
    override fun onCancel(dialog: BaseDialog?) {
        dialog?.dismiss()
    }

}
