/*
 * Refreshes the whole single-station home. It sets mReload so the next load task reloads the
 * children, then fires four view-model requests 200 ms apart, using station id 0 when none is set.
 */
package com.zallavia.main.ui.home.main

import com.zallavia.main.ui.home.HomeActivity
import kotlinx.coroutines.delay

internal suspend fun SingleStationHomeFragment.reloadStationHome() {
    mReload = true
    if(activity is HomeActivity){
        (activity as HomeActivity).refreshHome()
    }
    delay(200)
    mCurrentVM?.getStationOverview(lifecycleOwner, mContext, mStationId ?: 0L)
    delay(200)
    mMineVm.loadPersonInfo(lifecycleOwner)
    delay(200)
    mAgentHomeVm.findShowOnHomepageAnnouncement(lifecycleOwner, mContext)
    delay(200)
    mMineVm.hasMessage(lifecycleOwner)
}
