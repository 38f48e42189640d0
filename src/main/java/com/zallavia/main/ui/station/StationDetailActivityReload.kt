/*
 * Sets the reload flag, then asks the current view model to refetch this station's overview.
 */
package com.zallavia.main.ui.station

internal suspend fun StationDetailActivity.reloadStation() {
    mReload = true
    mCurrentVM?.getStationOverview(lifecycleOwner, context, stationId)
}
