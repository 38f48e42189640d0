/*
 * Relative guide placed above the highlight with offset 15 for the add-station step; tapping
 * tv_guide_complete removes the overlay and calls HomeFragment.hideBlock to finish the guide.
 */
package com.zallavia.main.ui.home.main

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.RelativeGuide
import com.hjq.demo.R

class AddStationRelativeGuide(
    private val homeFragment: HomeFragment, layoutId: Int
) : RelativeGuide(layoutId, Gravity.TOP, 15) {
    override fun onLayoutInflated(view: View?, controller: Controller?) {
        view?.findViewById<AppCompatTextView>(R.id.tv_guide_complete)?.setOnClickListener {
            controller?.remove()
            homeFragment.hideBlock()
        }
        super.onLayoutInflated(view, controller)
    }
}
