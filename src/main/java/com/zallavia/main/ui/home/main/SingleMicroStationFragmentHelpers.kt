/*
 * Suspend extension functions that the fragment launches in its lifecycleScope to update its views
 * after short delays. updateStationStatus resets the note and styles the waiting state.
 * showShortNote records the note size for startShortNote and runs the first collapse.
 * loadStationDetail builds the topology, then the detail groups. applyCardHeight applies one card
 * animation frame.
 */
package com.zallavia.main.ui.home.main

import android.view.View

import com.hjq.demo.R
import com.zallavia.main.ui.station.microgrip.MircoGridStationBean

import kotlinx.coroutines.delay

internal  suspend fun SingleMicroStationFragment.hideInfoCardViews() {
    ivWeather?.visibility = View.GONE
    tvWeatherNote?.visibility = View.GONE
    ivCardOpen?.visibility = View.GONE
    ivCardBg?.visibility = View.GONE
    clControl?.visibility = View.GONE
}

internal  suspend fun SingleMicroStationFragment.updateStationStatus(stationOverview: MircoGridStationBean?) {
    recoverNote()
    delay(150)
    // A collector count above 0 sets currentStatue to "99", which makes status-note clicks do
    // nothing; otherwise the status stays "1" and a click opens the scanner.
    if (stationOverview?.stationInfo?.collectorNum != null && (stationOverview?.stationInfo?.collectorNum
            ?: 0) > 0
    ) {
        //已有采集器
        currentStatue = "99"
        tvStationStatus?.text = getString(R.string.电站状态_空置状态有采集器描述)
        ivStationStatus?.setImageResource(R.drawable.icon_xqq_wushebei)
        clStationNote?.setBackgroundResource(R.drawable.shape_white_corner_8)
    }else{
        tvStationStatus?.text = getString(R.string.电站状态_空置状态描述)
        ivStationStatus?.setImageResource(R.drawable.icon_xqq_tianjia)
        clStationNote?.setBackgroundResource(R.drawable.shape_white_corner_8)
    }
}

internal  suspend fun SingleMicroStationFragment.showShortNote() {
        if (!isFirstShortStatue) return
        // The note's size is read after 100ms; the note then stays expanded for 5 seconds before
        // the first collapse.
        delay(100)
       clStatueWidth= clStationNote!!.width
       clStatueHeight= clStationNote!!.height
       clStationNote?.visibility = View.VISIBLE
       tvStationStatus?.visibility = View.VISIBLE

       delay(5000)
       startShortNote(true)
       isFirstShortStatue = false
}

internal  suspend fun SingleMicroStationFragment.loadStationDetail(stationOverview: MircoGridStationBean?) {
        delay(200)
        dealWithTopoView(stationOverview)
        loadDetail(stationOverview!!)
}

internal  suspend fun SingleMicroStationFragment.applyCardHeight(height: Int, slideOffset: Float, isOpen: Boolean) {
    val layoutParams = ivCardBg?.layoutParams
    layoutParams?.height = height
    ivCardBg?.layoutParams = layoutParams
    ivCardBg?.requestLayout()

    if (slideOffset == 1f) {
        openCard(isOpen)
    }
}
