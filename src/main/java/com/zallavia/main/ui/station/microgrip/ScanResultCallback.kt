/*
 * Takes the scanner's result and asks the activity's view model to add that code as a collector to
 * the current station.
 */
package com.zallavia.main.ui.station.microgrip

import android.content.Intent

import com.hjq.base.BaseActivity
import com.zallavia.main.common.CommonConfig

/**
 * 扫码callback
 * @param activity
 */
class ScanResultCallback(val activity: MicroGridStationActivity) : BaseActivity.OnActivityCallback {
    override fun onActivityResult(resultCode: Int, data: Intent?) {
        // Any other result code, such as a cancelled scan, is ignored.
        if (resultCode == CommonConfig.RESULT_CODE_FOR_SCAN) {
            val snCode = data?.getStringExtra("result")
            activity.mCurrentVM.addCollector(
                activity.lifecycleOwner,
                activity.context,
                activity.stationId,
                snCode.toString()
            )

        }
    }
}
