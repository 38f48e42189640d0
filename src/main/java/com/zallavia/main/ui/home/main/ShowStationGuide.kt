/*
 * Guide step 3: after 300 ms it highlights either the first station row or, when there are no
 * stations, the empty-list area. With stations, Next moves on to showAddStationGuide using the
 * same row view. Without stations, the shared next and skip buttons are hidden, and
 * EmptyStationRelativeGuide's complete button ends the chain through hideBlock.
 */
package com.zallavia.main.ui.home.main

import android.graphics.RectF
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.demo.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun HomeFragment.showStationGuide() {
    delay(300)
    if (stationAdapter.data.size > 0) {
        val guideHighlightRect = RectF()
        val stationItem = rvStation.getChildAt(0)

        guideHighlightRect.left = context?.resources!!.getDimension(R.dimen.dp_24)
        // The row rectangle is widened by dp_24 on the left and right. It starts below the energy
        // card: card bottom minus scrollY, plus rvStation.top and the status bar. For example,
        // bottom 500, scrollY 300, top 40 and status 24 give a top of 264 and a bottom of 264 plus
        // the row height.
        guideHighlightRect.top =
            (clHomeEnergy.bottom - nsvHome.scrollY + rvStation.top + ImmersionBar.getStatusBarHeight(
                this
            )).toFloat()
        guideHighlightRect.right = stationItem.right.toFloat() + context?.resources!!.getDimension(R.dimen.dp_24)
        guideHighlightRect.bottom =
            clHomeEnergy.bottom - nsvHome.scrollY + rvStation.top + stationItem.height + ImmersionBar.getStatusBarHeight(
                this
            ).toFloat()


        val highlightOptions = HighlightOptions.Builder()
            .isFetchLocationEveryTime(true)
            .setRelativeGuide(
                RelativeGuide(
                    R.layout.view_guide_home_3,
                    Gravity.TOP,
                    15
                )
            ).build()
        showRectGuide("User_Station", guideHighlightRect, highlightOptions) { guideLayout, controller ->
            val tvGuideNext = guideLayout.findViewById<AppCompatTextView>(R.id.tv_guide_next)
            val tvGuideSkip = guideLayout.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
            tvGuideSkip.setOnClickListener { controller.remove() }
            tvGuideNext.setOnClickListener {
                controller.remove()
                // The first row view is passed on, so its height and right edge size the
                // add-station highlight.
                lifecycleScope.launch { showAddStationGuide(stationItem) }
            }
        }
    } else {
        val guideHighlightRect = RectF()
        guideHighlightRect.left = rvStation.left.toFloat()
        // The empty case covers the list's height, ending at nsvHome's bottom and shifted by the
        // status bar. For example, nsvHome bottom 1800, list height 400 and status 24 give 1424 to
        // 1824.
        guideHighlightRect.top = (
                nsvHome.bottom - (rvStation.bottom - rvStation.top) + ImmersionBar.getStatusBarHeight(this)).toFloat()
        guideHighlightRect.right = rvStation.right.toFloat()
        guideHighlightRect.bottom =
            (nsvHome.bottom + ImmersionBar.getStatusBarHeight(this)).toFloat()

        val highlightOptions = HighlightOptions.Builder()
            .isFetchLocationEveryTime(true)
            .setRelativeGuide(
                EmptyStationRelativeGuide(
                    this,
                    R.layout.view_guide_home_empty
                )
            ).build()
        showRectGuide("User_Empty_Station", guideHighlightRect, highlightOptions) { guideLayout, _ ->
            val tvGuideNext = guideLayout.findViewById<AppCompatTextView>(R.id.tv_guide_next)
            val tvGuideSkip = guideLayout.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
            tvGuideSkip.visibility = View.GONE
            tvGuideNext.visibility = View.GONE
        }
    }

}
