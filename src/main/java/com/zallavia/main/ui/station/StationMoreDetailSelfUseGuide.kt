/*
 * Waits 300 ms, then shows a highlight rectangle over clSelfUse under the key STATION_SELF_USE,
 * with SelfUseStepGuide inflating view_guide_station_6 next to it. The rectangle is clSelfUse's
 * bounds, shifted down by offset and by a dimension resource, then moved up by svMore's current
 * scroll. Its location is fetched again each time.
 */
package com.zallavia.main.ui.station

import android.graphics.RectF
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.HighlightOptions
import com.hjq.demo.R
import kotlinx.coroutines.delay

suspend fun StationMoreDetailFragment.showSelfUseGuide(offset: Int) {
    delay(300)
    // For example, offset 100, top 200 and scrollY 50 give a top of 250 plus dp_74. The bottom
    // edge adds dp_60 instead.
    showRectGuide(
        "STATION_SELF_USE",
        RectF(
            clSelfUse!!.left.toFloat(),
            (offset + clSelfUse!!.top) - svMore!!.scrollY + context?.resources?.getDimension(R.dimen.dp_74)!!,
            clSelfUse!!.right.toFloat(),
            (offset + clSelfUse!!.bottom) - svMore!!.scrollY + context?.resources?.getDimension(R.dimen.dp_60)!!
        ),
        HighlightOptions.Builder()
            .isFetchLocationEveryTime(true)
            .setRelativeGuide(
                SelfUseStepGuide(this, R.layout.view_guide_station_6)
            ).build(), OnLayoutInflatedListener { view, controller ->
            val tv_guide_skip = view?.findViewById<AppCompatTextView?>(R.id.tv_guide_skip)
            val tv_guide_next = view?.findViewById<AppCompatTextView?>(R.id.tv_guide_next)
            // Both buttons are hidden for this step, and the safe calls let the layout omit either
            // view.
            tv_guide_skip?.visibility = View.GONE
            tv_guide_next?.visibility = View.GONE
        }
    )
}
