/*
 * Resets the station note, waits 150 ms, then sets the note's text, icon and background depending
 * on whether the station has collectors.
 */
package com.zallavia.main.ui.station.microgrip

import com.hjq.demo.R
import kotlinx.coroutines.delay

/**
 * 协程类
 * Shows the idle station note, depending on whether collectors are bound.
 */
class StationStatusCoroutine(val activity: MicroGridStationActivity, val stationOverview: MircoGridStationBean?) {
    suspend fun run() {
        activity.run {
            recoverNote()
            delay(150)
            // A null overview, info or count, or a count of zero, takes the else branch; for
            // example, collectorNum 3 sets currentStatue to "99" and shows the has-collector text.
            if (stationOverview?.stationInfo?.collectorNum != null && stationOverview!!.stationInfo!!.collectorNum!! > 0) {
                currentStatue = "99"
                tvStationStatus?.text = getString(R.string.电站状态_空置状态有采集器描述)
                ivStationStatus?.setImageResource(R.drawable.icon_xqq_wushebei)
                clStationNote?.setBackgroundResource(R.drawable.shape_white_corner_8)
            } else {
                tvStationStatus?.text = getString(R.string.电站状态_空置状态描述)
                ivStationStatus?.setImageResource(R.drawable.icon_xqq_tianjia)
                clStationNote?.setBackgroundResource(R.drawable.shape_white_corner_8)
            }
        }
    }
}
