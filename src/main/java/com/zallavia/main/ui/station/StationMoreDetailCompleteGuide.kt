/*
 * Draws a guide layer positioned above its highlight, using Gravity.TOP and an offset of 15. When
 * the inflated layout's complete text is tapped, it removes the guide through the controller. It
 * then calls hideBlock on the fragment's activity if that activity is a HomeActivity.
 */
package com.zallavia.main.ui.station

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.RelativeGuide
import com.hjq.demo.R
import com.zallavia.main.ui.home.HomeActivity

class StationMoreDetailCompleteGuide(private val fragment: StationMoreDetailFragment, layId: Int) :
    RelativeGuide(layId, Gravity.TOP, 15) {
    override fun onLayoutInflated(view: View?, controller: Controller?) {
        val tv_guide_complete = view?.findViewById<AppCompatTextView?>(R.id.tv_guide_complete)
        tv_guide_complete?.setOnClickListener {
            if (controller != null) {
                controller.remove()
            }
            // The guide is removed before the activity check, so the tap still dismisses it when
            // the fragment has no activity.
            if (fragment.activity == null) return@setOnClickListener
            if (fragment.activity is HomeActivity) {
                (fragment.activity as HomeActivity).hideBlock()
            }
        }
    }
}
