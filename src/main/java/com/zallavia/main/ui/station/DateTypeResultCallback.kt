/*
 * Takes an activity result and, only when it is RESULT_OK and carries a "dateType" extra, passes
 * that int to the fragment's dateTypeListener if one is set; any other result is ignored.
 */
package com.zallavia.main.ui.station

import android.app.Activity
import android.content.Intent
import com.hjq.base.BaseActivity

class DateTypeResultCallback(private val fragment: StationMoreDetailFragment) : BaseActivity.OnActivityCallback {
    override fun onActivityResult(resultCode: Int, data: Intent?) {
        // 判断 resultCode 是否等于 RESULT_OK
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("dateType")) {
            fragment.dateTypeListener?.selectDateType(
                data?.getIntExtra(
                    "dateType", -1
                ) ?: -1
            )
        }
    }
}
