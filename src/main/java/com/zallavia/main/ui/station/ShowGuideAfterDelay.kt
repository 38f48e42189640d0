/*
 * Suspends 700 ms, then calls initGuide(true) on StationDetailActivity.
 */
package com.zallavia.main.ui.station

import kotlinx.coroutines.delay

internal suspend fun StationDetailActivity.showGuideAfterDelay() {
    delay(700)
    initGuide(true)
}
