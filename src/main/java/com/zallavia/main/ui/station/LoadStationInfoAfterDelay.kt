/*
 * Waits 200 ms, then fills StationDetailActivity with the station info, reloads its fragments once
 * if flagged, starts the customer guide and hides the loading dialog.
 */
package com.zallavia.main.ui.station

import android.view.View
import com.zallavia.main.common.bean.LocalUserManager
import kotlinx.coroutines.delay

internal suspend fun StationDetailActivity.loadStationInfoAfterDelay(stationInfo: StationOverviewBean?, hadPv: Int) {
    delay(200)
    try {
        ivTopoQuest?.visibility = View.VISIBLE
        loadStationInfo(stationInfo)
        this.mStationOverview = stationInfo ?: StationOverviewBean()
    } catch (e: Exception) {
        // The activity finishes on failure, yet the steps below still run.
        finish()
        e.printStackTrace()
    }
    if (mReload) {
        mReload = false
        mFragments.forEach {
            val fragment = it as StationMoreDetailFragment
            fragment.hadPv = hadPv == 1
            fragment.reloadData()
        }
    }
    if (LocalUserManager.getmRole() == LocalUserManager.ROLE.CUSTOMER) {
        initGuide(false)
    }

    hideDialog()
}
