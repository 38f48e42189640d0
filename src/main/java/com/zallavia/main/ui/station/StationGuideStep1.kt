/*
 * Guide overlay step that is positioned by Gravity.TOP and 15 relative to the target view. Once
 * its layout is inflated, tapping the tv_guide_complete text view removes the guide through its
 * controller.
 */
package com.zallavia.main.ui.station

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.RelativeGuide
import com.hjq.demo.R

class StationGuideStep1(targetViewId: Int) : RelativeGuide(targetViewId, Gravity.TOP, 15) {
    override fun onLayoutInflated(view: View?, controller: Controller?) {
        super.onLayoutInflated(view, controller)
        val ivStationGuide: AppCompatTextView? = view?.findViewById(R.id.tv_guide_complete)
        ivStationGuide?.setOnClickListener {
            controller?.remove()
        }
    }
}
