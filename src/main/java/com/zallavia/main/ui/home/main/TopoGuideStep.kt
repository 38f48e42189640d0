/*
 * Runs one step of a chained highlight guide on the station home fragment. After a pause it builds
 * a rectangle around the topology area from the heights of the views stacked above it, then shows
 * it with a tooltip layout. That layout's next button chains to a highlight on clBottom, whose own
 * next button runs the motion container's transition and later starts the first child fragment's
 * guide. Skip at either stage removes the layer and calls hideBlock(false). Call run from a
 * coroutine once the fragment's views exist and have been measured.
 */
package com.zallavia.main.ui.home.main

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.hjq.demo.R
import com.zallavia.main.ui.station.StationMoreDetailFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.graphics.RectF

/**
 * 引导步骤".3.点击拓扑位置出现下一步"
 */
internal class TopoGuideStep(private val homeFragment: SingleStationHomeFragment) {
    /**
     * Sizes are read only after this 550 ms pause.
     */
    suspend fun run() {
        delay(550)

        val view = homeFragment

        // Each view is force-unwrapped, so run throws NullPointerException if any view is not
        // bound; a missing context at the resources lookup fails the same way.
        val topoView = homeFragment.topoView!!
        val tbTitle = homeFragment.tbTitle!!
        val mlInforCard = homeFragment.mlInforCard!!
        val clStationNote =  homeFragment.clStationNote!!
        val clHomeEnergy =  homeFragment.clHomeEnergy!!
        val clTopologyQuest = homeFragment.clTopologyQuest!!

        val resources = homeFragment.context!!.resources


        val left = topoView.left.toFloat()
        // Top is the sum of heights above the topology view plus dp_30; e.g. title 100, card 300,
        // note 50, dp_30 as 90 px and energy 200 give 740 px.
        val top = (tbTitle.height + mlInforCard.height + clStationNote.height+
                resources.getDimension(R.dimen.dp_30) + clHomeEnergy.height).toFloat()
        // Right extends past topoView.right by clTopologyQuest's height plus dp_15.
        val right = (topoView.right + clTopologyQuest.height + resources.getDimension(R.dimen.dp_15)).toFloat()
        // Bottom repeats top's stack, then adds half the topology height, dp_45, clTopologyQuest's
        // height and dp_15; with topo 600, dp_45 as 135, quest 60 and dp_15 as 45 it gives 740 +
        // 300 + 135 + 60 + 45 = 1280.
        val bottom = (tbTitle.height + mlInforCard.height + clStationNote.height+
                resources.getDimension(R.dimen.dp_30) + topoView.height / 2f + resources.getDimension(R.dimen.dp_45) +
                clHomeEnergy.height + clTopologyQuest.height + resources.getDimension(R.dimen.dp_15)).toFloat()
        val rectF = RectF(left, top, right, bottom)

        // isFetchLocationEveryTime(true) asks the guide library to re-read the highlight location
        // on each show, and the tooltip is placed above it with an offset of 15.
        view.showRectGuide(
            "STATION_TOPO",
            rectF,
            HighlightOptions.Builder()
                .isFetchLocationEveryTime(true)
                .setRelativeGuide(
                    RelativeGuide(
                        R.layout.view_guide_station_3,
                        Gravity.TOP,
                        15
                    )
                )
                .build(), object : OnLayoutInflatedListener {

                override fun onLayoutInflated(view: View?, controller: Controller?) {
                    // Skip removes this layer before handing control back through
                    // hideBlock(false).
                    view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)?.setOnClickListener {
                        controller?.remove()
                        homeFragment.hideBlock(false)
                    }
                    view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)?.setOnClickListener {
                        controller?.remove()
                        // Next removes this layer first, then highlights clBottom under
                        // STATION_ARRAY; the RelativeGuide subclass wires that layer's buttons,
                        // and the trailing lambda hides the skip and next views in the view it
                        // receives.
                        homeFragment.showNextPage(
                            "STATION_ARRAY",
                            homeFragment.clBottom!!,
                            HighlightOptions.Builder()
                                .isFetchLocationEveryTime(true)
                                .setRelativeGuide(object : RelativeGuide(
                                    R.layout.view_guide_station_4,
                                    Gravity.TOP,
                                    15
                                ) {
                                    override fun onLayoutInflated(
                                        view2: View?,
                                        controller2: Controller?
                                    ) {
                                        view2?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                                            ?.setOnClickListener {
                                                controller2?.remove()
                                                homeFragment.hideBlock(false)
                                            }
                                        view2?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                                            ?.setOnClickListener {
                                                controller2?.remove()
                                                // The delayed launch runs in the fragment's
                                                // lifecycleScope, so it stops if that scope is
                                                // cancelled during the 1300 ms wait.
                                                homeFragment.mlContainer?.transitionToEnd()
                                                // show电站详情
                                                homeFragment.lifecycleScope.launch {
                                                    delay(1300)
                                                    // Only mFragments[0] is used, and only when it is a
                                                    // StationMoreDetailFragment; its guide gets
                                                    // clBottom's top plus vArray's height as an offset.
                                                    val fragment = homeFragment.mFragments[0]
                                                    if (fragment is StationMoreDetailFragment) {
                                                        fragment.startGuide(homeFragment.clBottom!!.top+ homeFragment.vArray!!.height)
                                                    }

                                                }



                                            }
                                        // The base RelativeGuide handling still runs after the
                                        // buttons are wired.
                                        super.onLayoutInflated(view2, controller2)
                                    }
                                })
                                .build(),
                        ) { view2, controller2 ->
                            view2?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)?.setVisibility(View.GONE)
                            view2?.findViewById<AppCompatTextView>(R.id.tv_guide_next)?.setVisibility(View.GONE)
                        }
                    }
                }
            })
    }
}
