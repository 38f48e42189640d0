/*
 * When the returned result code matches the scan code, reads the "result" extra as a serial
 * number. It then asks the current view model to add that collector to this station. Any other
 * result code is ignored.
 */
package com.zallavia.main.ui.station

import android.content.Intent
import com.hjq.base.BaseActivity
import com.zallavia.main.common.CommonConfig

internal class StationPermissionResultCallback(private val activity: StationDetailActivity) :
    BaseActivity.OnActivityCallback {
    override fun onActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == CommonConfig.RESULT_CODE_FOR_SCAN) {
            data?.getStringExtra("result").let { sn ->
                activity.mCurrentVM.addCollector(
                    activity.lifecycleOwner, activity.context,
                    activity.stationId, sn.toString()
                )
            }
        }
    }
}
