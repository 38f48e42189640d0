package com.zallavia.main.ui.station.microgrip

import kotlinx.coroutines.delay

/**
 * 协程类
 * Draws the topology and loads the station details after a short delay.
 */
class DetailLoadCoroutine(
    private val activity: MicroGridStationActivity,
    val stationOverview: MircoGridStationBean?
) {
    suspend fun run() {
        // Topology is drawn 200 ms later, and always before the detail load.
        delay(200)
        activity.dealWithTopoView(stationOverview)
        stationOverview?.let { activity.loadDetail(it) }
    }
}
