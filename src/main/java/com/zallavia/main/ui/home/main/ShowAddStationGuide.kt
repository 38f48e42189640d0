/*
 * Guide step 4: after 300 ms it highlights a one-row band below the listed stations, pushed down
 * by item.height per station. It attaches AddStationRelativeGuide, whose complete button ends the
 * chain, and hides the shared next and skip buttons.
 */
package com.zallavia.main.ui.home.main

import android.graphics.RectF
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.app.hubert.guide.model.HighlightOptions
import com.gyf.immersionbar.ImmersionBar
import com.hjq.demo.R
import kotlinx.coroutines.delay

suspend fun HomeFragment.showAddStationGuide(item: View) {
    delay(300)
    val guideHighlightRect = RectF()

    guideHighlightRect.left = context?.resources!!.getDimension(R.dimen.dp_24)
    // For example, energy bottom 500, scrollY 300, rvStation.top 40, status bar 24, row height 100
    // and 3 stations give top 564 and bottom 664.
    guideHighlightRect.top =
        (clHomeEnergy.bottom - nsvHome.scrollY + rvStation.top + ImmersionBar.getStatusBarHeight(this) + item.height * stationAdapter.data.size).toFloat()
    guideHighlightRect.right = item.right.toFloat() + context?.resources!!.getDimension(R.dimen.dp_24)
    guideHighlightRect.bottom =
        (clHomeEnergy.bottom - nsvHome.scrollY + rvStation.top + item.height + ImmersionBar.getStatusBarHeight(this) + item.height * stationAdapter.data.size).toFloat()

    val highlightOptions = HighlightOptions.Builder()
        .isFetchLocationEveryTime(true)
        .setRelativeGuide(
            AddStationRelativeGuide(
                this,
                R.layout.view_guide_home_4
            )
        ).build()
    showRectGuide("User_Add_Station", guideHighlightRect, highlightOptions) { guideLayout, _ ->
        val tvGuideNext = guideLayout.findViewById<AppCompatTextView>(R.id.tv_guide_next)
        val tvGuideSkip = guideLayout.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
        tvGuideSkip.visibility = View.GONE
        tvGuideNext.visibility = View.GONE
    }
}
