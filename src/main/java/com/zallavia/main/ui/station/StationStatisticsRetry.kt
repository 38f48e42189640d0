package com.zallavia.main.ui.station

import kotlinx.coroutines.delay

/**
 * 最多重试 30 次，每次间隔 1 秒后重新派发统计成功事件
 */
suspend fun retryStationStatistics(fragment: StationMoreDetailFragment, data: StationDetailBean) {
    // The shared mTryCount is not reset here, so after 30 calls every later call returns at once.
    fragment.mTryCount++
    if (fragment.mTryCount > 30) return
    delay(1 * 1000L)
    fragment.mCurrentVM.action.value = StationAction("ACTION_GET_STATION_STATISTICS_SUCCESS", data)
}
