package com.zallavia.main.ui.station.microgrip

import android.view.View

/**
 * Hides the weather and card controls of the info card.
 */
internal class InfoCardTinyModeCoroutine(val activity: MicroGridStationActivity) {
    suspend fun run() {
        // Each view is nullable, so any that is absent is skipped and the rest are still hidden.
        activity.run {
            ivWeather?.visibility = View.GONE
            tvWeatherNote?.visibility = View.GONE
            ivCardOpen?.visibility = View.GONE
            ivCardBg?.visibility = View.GONE
            clControl?.visibility = View.GONE
        }
    }
}
