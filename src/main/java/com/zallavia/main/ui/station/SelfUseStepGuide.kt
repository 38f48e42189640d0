/*
 * Extends the guide library's RelativeGuide with the gravity fixed to TOP and the layout chosen by
 * the caller. The fragment is kept only to reach its activity once the layout inflates.
 */
package com.zallavia.main.ui.station

import android.view.Gravity
import android.view.View
import com.app.hubert.guide.model.RelativeGuide
import com.zallavia.main.ui.home.HomeActivity

/**
 * The self-use step of the station guide: its layout above the highlighted card; inside the home
 * screen the home's own block is hidden while it shows, as for the chart steps.
 */
class SelfUseStepGuide(private val fragment: StationMoreDetailFragment, layoutRes: Int) :
    RelativeGuide(layoutRes, Gravity.TOP) {
    /**
     * The base inflation runs first. The cast gives null outside HomeActivity or when the fragment
     * is detached, and then nothing is hidden.
     */
    override fun onLayoutInflated(view: View?) {
        super.onLayoutInflated(view)
        (fragment.activity as? HomeActivity)?.hideBlock()
    }
}
