package com.zallavia.main.ui.station.microgrip

import android.view.View
import kotlinx.coroutines.delay

/**
 * Shows the station note once, then shrinks it after five seconds.
 */
internal class ShortNoteCoroutine(val activity: MicroGridStationActivity) {
    suspend fun run() {
        activity.run {
            // Later calls return at once, because the flag is cleared at the end of the first run.
            if (!isFirstShortStatue) return
            delay(100)
            // The note's size is saved on the activity before it is shown; a null note view makes
            // the !! throw here.
            clStatueWidth = clStationNote?.width!!
            clStatueHeight = clStationNote?.height!!
            clStationNote?.visibility = View.VISIBLE
            tvStationStatus?.visibility = View.VISIBLE
            delay(5000)
            startShortNote(true)
            isFirstShortStatue = false
        }
    }
}
