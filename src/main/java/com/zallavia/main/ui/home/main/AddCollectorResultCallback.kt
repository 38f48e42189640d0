/*
 * Receives the scan screen's result and, only when its code is RESULT_CODE_FOR_SCAN, asks the
 * fragment's view model to add the scanned value as a collector to the fragment's station.
 */
package com.zallavia.main.ui.home.main

import android.content.Intent
import com.hjq.base.BaseActivity
import com.zallavia.main.common.CommonConfig

/**
 * Adds the collector from the scan result to the current station.
 */
class AddCollectorResultCallback(val homeFragment: SingleStationHomeFragment) :
    BaseActivity.OnActivityCallback {
    override fun onActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == CommonConfig.RESULT_CODE_FOR_SCAN) {
            val result = data?.getStringExtra("result")
            // A null station id falls back to 0L, and a missing "result" extra still goes through
            // as the text "null".
            homeFragment.mCurrentVM.addCollector(
                homeFragment.lifecycleOwner,
                homeFragment.mContext,
                homeFragment.mStationId ?: 0L,
                result.toString()
            )
        }
    }
}
