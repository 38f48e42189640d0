/*
 * Runs a step-by-step highlight tour over the home screen. Each step passes showRectGuide a label,
 * a rectangle, HighlightOptions and a callback that wires the buttons of the inflated guide
 * layout. Rectangles are built from view bounds by subtracting nsvHome.scrollY and adding the
 * status bar height, so they follow the current scroll offset. Tapping next removes the current
 * step through its Controller, then starts the next one in lifecycleScope after 300 ms. With
 * stations the tour covers the energy panel, the first station row and the slot below the list;
 * without stations it covers the energy panel, then the empty station area.
 */
package com.zallavia.main.ui.home.main

import android.graphics.RectF
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.demo.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

//能量枢纽
suspend fun HomeFragment.showEnergyGuide() {
    // Waits 300 ms before reading any view bounds, so the first rectangle reflects layout as it is
    // after that wait.
    delay(300)
    // Covers clHomeEnergy's full width and height; for example, top 400, scrollY 150 and a status
    // bar of 60 give a rectangle top of 310.
    val a1 =
        RectF(
            clHomeEnergy.left.toFloat(),
            clHomeEnergy.top.toFloat()-nsvHome.scrollY+ ImmersionBar.getStatusBarHeight(this),
            clHomeEnergy.right.toFloat(),
            clHomeEnergy.bottom.toFloat()-nsvHome.scrollY+ ImmersionBar.getStatusBarHeight(this)
        );

    // The guide text layout is placed below the highlight with offset 15;
    // isFetchLocationEveryTime(true) is set on every step.
    val option1 = HighlightOptions.Builder()
        .isFetchLocationEveryTime(true)
        .setRelativeGuide(
            RelativeGuide(R.layout.view_guide_home_2, Gravity.BOTTOM, 15)
        )
        .build()
    showRectGuide("User_Energy", a1, option1) { v, c ->
        val tvNext1 = v.findViewById<AppCompatTextView>(R.id.tv_guide_next)
        val tvSkip1 = v.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
        // Skip ends the whole tour at this point, so no later step is built; every skip and
        // complete button in the tour ends with the same three calls.
        tvSkip1.setOnClickListener {
            c.remove()
            act.showIndicator()
            hideBlock()
        }
        tvNext1.setOnClickListener {
            c.remove()
            // The next rectangle is computed inside a new coroutine after another 300 ms, so it
            // reads scroll and child positions as they are then, not as they were when step one
            // appeared.
            lifecycleScope.launch {
                delay(300)
                // This branch sets how long the rest of the tour is: two more steps when the
                // adapter has items, one when it is empty.
                if (stationAdapter.data.size>0){
                    // Only the first child is measured; its right edge and height size both
                    // station highlights that follow.
                    val childAt = rvStation.getChildAt(0)
                    val left = context!!.resources.getDimension(R.dimen.dp_24)
                    // The horizontal span runs from dp_24 to the row's right edge plus dp_24, so
                    // the same margin is added on each side of the row.
                    val top = clHomeEnergy.bottom.toFloat() - nsvHome.scrollY + rvStation.top + ImmersionBar.getStatusBarHeight(this@showEnergyGuide)
                    val right = childAt.right.toFloat() + context!!.resources.getDimension(R.dimen.dp_24)
                    // Bottom is top plus one row height, so the highlight covers exactly the first
                    // row.
                    val bottom = clHomeEnergy.bottom.toFloat() - nsvHome.scrollY + rvStation.top+childAt.height + ImmersionBar.getStatusBarHeight(this@showEnergyGuide)
                    val a2 =
                        RectF(
                            left,
                            top,
                            right,
                            bottom
                        );
                    val option2 = HighlightOptions.Builder()
                        .isFetchLocationEveryTime(true)
                        .setRelativeGuide(
                            RelativeGuide(R.layout.view_guide_home_3, Gravity.TOP, 15)
                        )
                        .build()
                    showRectGuide("User_Station", a2, option2) { v2, c2 ->
                        val tvNext2 = v2.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                        val tvSkip2 = v2.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                        tvSkip2.setOnClickListener {
                            c2.remove()
                            act.showIndicator()
                            hideBlock()
                        }
                        tvNext2.setOnClickListener {
                            c2.remove()

                            lifecycleScope.launch {
                                delay(300)
                                val left =
                                    context!!.resources.getDimension(R.dimen.dp_24)
                                // Moves the step-two rectangle down by one row height per adapter
                                // item, so it lands just below the last row; with 3 items of 200
                                // px, top moves 600 px down. Every row is measured as if it had
                                // the first row's height.
                                val top =
                                    clHomeEnergy.bottom.toFloat() - nsvHome.scrollY + rvStation.top + ImmersionBar.getStatusBarHeight(
                                        this@showEnergyGuide
                                    ) + childAt.height * stationAdapter.data.size
                                val right =
                                    childAt.right.toFloat() + context!!.resources.getDimension(
                                        R.dimen.dp_24
                                    )
                                val bottom =
                                    clHomeEnergy.bottom.toFloat() - nsvHome.scrollY + rvStation.top + childAt.height + ImmersionBar.getStatusBarHeight(
                                        this@showEnergyGuide
                                    ) + childAt.height * stationAdapter.data.size
                                val a3 =
                                    RectF(
                                        left,
                                        top,
                                        right,
                                        bottom
                                    );
                                // The complete button in this layout is wired in onLayoutInflated,
                                // and super is still called afterwards so the guide's own handling
                                // runs too.
                                val option3 = HighlightOptions.Builder()
                                    .isFetchLocationEveryTime(true)
                                    .setRelativeGuide(object : RelativeGuide(
                                        R.layout.view_guide_home_4,
                                        Gravity.TOP,
                                        15
                                    ) {
                                        override fun onLayoutInflated(
                                            view: View?,
                                            controller: Controller?
                                        ) {
                                            view?.findViewById<AppCompatTextView>(R.id.tv_guide_complete)
                                                ?.setOnClickListener {
                                                    controller?.remove()
                                                    act.showIndicator()
                                                    hideBlock()
                                                }
                                            super.onLayoutInflated(view, controller)
                                        }
                                    })
                                    .build()

                                // The callback hides next and skip, which leaves complete as the
                                // only way out of this last step.
                                showRectGuide("User_Add_Station", a3, option3) { v3, c3 ->
                                    val tvNext3 =
                                        v3.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                                    val tvSkip3 =
                                        v3.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                                    tvSkip3.visibility = View.GONE
                                    tvNext3.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
                else{
                    // Logs rvStation bounds with scroll and status bar added; the rectangle below
                    // is built from different values.
                    Log.i("TAG-RECT","nsvHome.scrollY = ${nsvHome.scrollY}")
                    Log.i("TAG-RECT","left:${rvStation.left.toFloat()}, top:${rvStation.top.toFloat() + nsvHome.scrollY + ImmersionBar.getStatusBarHeight(this@showEnergyGuide)}, " +
                            "right:${rvStation.right.toFloat()}, bottom:${rvStation.bottom.toFloat() + nsvHome.scrollY + ImmersionBar.getStatusBarHeight(this@showEnergyGuide)}")
                    // With an empty list the highlight is anchored to nsvHome's bottom and reaches
                    // rvStation's height upward from there; for example, nsvHome bottom 1800, an
                    // rvStation 300 tall and a status bar of 60 give top 1560 and bottom 1860.
                    val a2 =
                        RectF(
                            rvStation.left.toFloat(),
                            nsvHome.bottom.toFloat()-(rvStation.bottom-rvStation.top) + ImmersionBar.getStatusBarHeight(this@showEnergyGuide),
                            rvStation.right.toFloat(),
                            nsvHome.bottom.toFloat() + ImmersionBar.getStatusBarHeight(this@showEnergyGuide)
                        );

                    val option2 = HighlightOptions.Builder()
                        .isFetchLocationEveryTime(true)
                        .setRelativeGuide(object : RelativeGuide(R.layout.view_guide_home_empty, Gravity.TOP, 15){
                            override fun onLayoutInflated(view: View?, controller: Controller?) {
                                view?.findViewById<AppCompatTextView>(R.id.tv_guide_complete)?.setOnClickListener {
                                    controller?.remove()
                                    act.showIndicator()
                                    hideBlock()
                                }
                                super.onLayoutInflated(view, controller)
                            }
                        })
                        .build()
                    // As in the final station step, only the complete button stays visible, so
                    // this is the last step of the empty-list tour.
                    showRectGuide("User_Empty_Station",a2,option2){v2,c2->
                        val tvNext2 = v2.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                        val tvSkip2 = v2.findViewById<AppCompatTextView>(R.id.tv_guide_skip)
                        tvSkip2.visibility = View.GONE
                        tvNext2.visibility = View.GONE
                    }

                }
            }
        }
    }
}
