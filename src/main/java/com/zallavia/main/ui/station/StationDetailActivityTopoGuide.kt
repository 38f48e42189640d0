/*
 * Runs a chained highlight guide over the station screen. The first step highlights a rectangle
 * built by stacking the heights of tbTitle, mlInforCard, clStationNote and clTopologyQuest plus
 * fixed dimension offsets, so it covers the upper half of topoView. Its "next" button opens a
 * second step on clBottom. That step's "next" runs mlContainer's transition, waits, and then
 * starts the first fragment's own guide. Each "next" removes the current guide before showing the
 * following one, while "skip" only removes it.
 */
package com.zallavia.main.ui.station

import android.graphics.RectF
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnLayoutInflatedListener
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.hjq.demo.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// <editor-fold defaultstate="collapsed" desc="拓扑图指导">
suspend fun StationDetailActivity.showTopoGuide() {
    // Waits 550 ms before reading view sizes. Every size read below uses !!, so a null view throws
    // here.
    delay(550L)
    val left = topoView?.left!!.toFloat()
    val top = (tbTitle?.height!! + mlInforCard?.height!! + clStationNote?.height!! +
            context.resources.getDimension(R.dimen.dp_30) + clTopologyQuest?.height!!)
    val right = topoView?.right!!.toFloat()
    // The bottom edge is the top edge plus half of topoView's height plus dp_45. For example, a
    // top of 600 px and a topoView height of 400 px give a bottom of 800 px plus dp_45.
    val bottom = (tbTitle?.height!! + mlInforCard?.height!! + clStationNote?.height!! +
            context.resources.getDimension(R.dimen.dp_30) + topoView?.height!!.toFloat() / 2 +
            context.resources.getDimension(R.dimen.dp_45) + clTopologyQuest?.height!!)

    val rectF = RectF(left, top, right, bottom)
    // Re-fetches the highlight location on each display and places view_guide_station_3 above the
    // rectangle with an offset of 15.
    val options =
        HighlightOptions.Builder().isFetchLocationEveryTime(true).setRelativeGuide(
            RelativeGuide(R.layout.view_guide_station_3, Gravity.TOP, 15)
        ).build()
    showRectGuide("STATION_TOPO", rectF, options, object : OnLayoutInflatedListener {
        override fun onLayoutInflated(view: View?, controller: Controller?) {
            view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)?.setOnClickListener {
                controller?.remove()
            }
            view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)?.setOnClickListener {
                // Removes the current guide first, so the next step does not stack on top of it.
                controller?.remove()

                val options =
                    HighlightOptions.Builder().isFetchLocationEveryTime(true).setRelativeGuide(
                        object : RelativeGuide(R.layout.view_guide_station_4, Gravity.TOP, 15) {
                            // Wires the skip and next buttons in the view_guide_station_4 layout,
                            // then calls super so the base placement still runs.
                            override fun onLayoutInflated(view: View?, controller: Controller?) {
                                view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                                    ?.setOnClickListener {
                                        controller?.remove()
                                    }
                                view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)?.setOnClickListener {
                                    controller?.remove()
                                    //显示发电量的提示, 先滑到底
                                    mlContainer?.transitionToEnd()
                                    // Waits 1100 ms after starting the transition before reading
                                    // clBottom's position for the next guide.
                                    lifecycleScope.launch {
                                        delay(1100)
                                        // Only the fragment at index 0 is checked. If it is not a
                                        // StationMoreDetailFragment, the chain ends here.
                                        val fragment = mFragments[0]
                                        if (fragment is StationMoreDetailFragment) {
                                            // The guide's top is clBottom's top plus vArray's
                                            // height. For example, 900 + 120 gives 1020 px.
                                            val top = clBottom?.top!! + vArray?.height!!
                                            fragment.startGuide(top)
                                        }
                                    }
                                }
                                super.onLayoutInflated(view, controller)
                            }
                        }
                    ).build()

                //切换到组件阵列页面
                showNextPage("STATION_ARRAY", clBottom!!, options) { view, controller ->
                    view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)?.visibility = View.GONE
                    view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)?.visibility = View.GONE
                }
            }
        }

    })
}

// </editor-fold>
