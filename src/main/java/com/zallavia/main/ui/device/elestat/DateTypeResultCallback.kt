/*
 * Receives a date-type picker result and passes the chosen int to the fragment's dateTypeListener,
 * if set, only when the result is OK and carries a dateType extra.
 */
package com.zallavia.main.ui.device.elestat

import android.app.Activity
import android.content.Intent
import com.hjq.base.BaseActivity

class DateTypeResultCallback(private val fragment: ElectStatFragment) : BaseActivity.OnActivityCallback {

    override fun onActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data?.hasExtra("dateType") == true) {
            val selectType = data?.getIntExtra("dateType", -1) ?: -1
            fragment.dateTypeListener?.selectDateType(selectType)
        }
    }

}
