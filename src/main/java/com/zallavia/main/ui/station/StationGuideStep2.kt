/*
 * Guide step placed with Gravity.TOP and 15 relative to its target. Tapping tv_guide_complete
 * removes the guide and may also hide the host activity's block.
 */
package com.zallavia.main.ui.station

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.RelativeGuide
import com.hjq.demo.R
import com.zallavia.main.ui.home.HomeActivity

class StationGuideStep2(val fragment: StationMoreDetailFragment, targetViewId: Int) : RelativeGuide(targetViewId, Gravity.TOP, 15) {
    override fun onLayoutInflated(view: View?, controller: Controller?) {
        val ivStationGuide: AppCompatTextView? = view?.findViewById(R.id.tv_guide_complete)
        ivStationGuide?.setOnClickListener {
            controller?.remove()
            // The hide call runs only when the fragment is attached to a HomeActivity. Under any
            // other activity, or when detached, only the guide is removed.
            if (fragment.activity is HomeActivity) {
                (fragment.activity as HomeActivity).hideBlock()
            }
        }
    }
}
