package com.zallavia.main.ui.station

import android.animation.ValueAnimator
import android.graphics.RectF
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.lifecycle.lifecycleScope
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.blankj.utilcode.util.SPUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/*
 * This file holds one part of the station detail screen. It covers the
 * guide overlay walkthrough, the power and income figures, and the note card
 * that shrinks and grows when it is opened or closed.
 *
 * Members used here and declared in other parts:
 *   val mlInforCard: ConstraintLayout?
 *   val clControl: ConstraintLayout?
 *   val tbTitle: TitleBar?
 *   val tvStationStatus: AppCompatTextView?
 *   val ivStationStatus: AppCompatImageView?
 *   val clStationNote: ConstraintLayout?
 *   private val tvElecUnit: AppCompatTextView?
 *   private val tvElec: AppCompatTextView?
 *   val tvProfitUnit: AppCompatTextView?
 *   val tvProfit: AppCompatTextView?
 *   fun getTopoView(): View?
 *   private fun openInfoCard(open: Boolean)
 *   internal fun showRectGuide(label: String, highLightRectF: RectF, options: HighlightOptions, listener: OnLayoutInflatedListener)
 */
class StationDetailActivity : AppVmActivity<StationVm>() {

    /**
     * 引导
     */
    internal fun initGuide(forceshow: Boolean) {
        // The walkthrough runs once per install unless forceshow is set; the flag is saved before
        // it is shown, so leaving early still counts as seen.
        if (!SPUtils.getInstance().getBoolean("USER_STATION_GUIDE", false) || forceshow) {
            SPUtils.getInstance().put("USER_STATION_GUIDE", true)
            // The info card is opened first, and the 550 ms delay gives it time to settle before
            // the highlight rectangle is measured from its bounds.
            openInfoCard(true)
            lifecycleScope.launch {
                delay(550)

                // Child view coordinates are offset by the title bar height to line up with the
                // overlay, and the control strip height is cut from the bottom so the first
                // highlight skips it.
                showRectGuide(
                    "STATION_CARD_INFO",
                    RectF(
                        mlInforCard?.left!!.toFloat(),
                        mlInforCard?.top!!.toFloat() + tbTitle?.height!!,
                        mlInforCard?.right!!.toFloat(),
                        mlInforCard?.bottom!!.toFloat() + tbTitle?.height!! - clControl?.height!!
                    ),
                    HighlightOptions.Builder().isFetchLocationEveryTime(true).setRelativeGuide(
                        RelativeGuide(R.layout.view_guide_station_1, Gravity.BOTTOM, 15)
                    ).build(),
                ) { view, controller ->
                    view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)?.setOnClickListener {
                        controller?.remove()
                    }
                    view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                        ?.setOnClickListener {
                            controller?.remove()
                            showRectGuide(
                                "STATION_CARD_CONTROL",
                                RectF(
                                    mlInforCard?.left!!.toFloat(),
                                    clControl?.top!!.toFloat() + tbTitle?.height!!,
                                    mlInforCard?.right!!.toFloat(),
                                    clControl?.bottom!!.toFloat() + tbTitle?.height!!
                                ),
                                HighlightOptions.Builder().isFetchLocationEveryTime(true)
                                    .setRelativeGuide(
                                        RelativeGuide(R.layout.view_guide_station_2, Gravity.BOTTOM, 15)
                                    ).build()
                            ) { view, controller ->

                                if (getTopoView() == null) {
                                    val next = view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                                    view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)?.visibility =
                                        GONE
                                    next?.let {
                                        it.text = getString(R.string.公共_完成)
                                        it.setOnClickListener {
                                            controller?.remove()
                                            openInfoCard(false)
                                        }
                                    }
                                } else {
                                    view?.findViewById<AppCompatTextView>(R.id.tv_guide_skip)?.setOnClickListener {
                                        controller?.remove()
                                        openInfoCard(false)
                                    }
                                    view?.findViewById<AppCompatTextView>(R.id.tv_guide_next)
                                        ?.setOnClickListener {
                                            controller?.remove()
                                            openInfoCard(false)
                                            // playStationGuideTour gets this coroutine scope and
                                            // carries on the tour past the topology view.
                                            lifecycleScope.launch {
                                                playStationGuideTour(this)
                                            }
                                        }
                                }

                            }
                        }
                }

            }
        }
    }


    /**
     * Resets the note card to full width and wrap-content height at once, with no animation, and
     * restores the dp_14 icon margin and the status text.
     */
    fun recoverNote() {
        clStationNote?.visibility = VISIBLE
        var params = clStationNote?.layoutParams
        params?.width = LayoutParams.MATCH_PARENT
        params?.height = LayoutParams.WRAP_CONTENT
        clStationNote?.layoutParams = params
        clStationNote?.requestLayout()
        // This cast has no null check, so it throws if ivStationStatus is null or its params are
        // not ConstraintLayout params.
        var paramsStation = ivStationStatus?.layoutParams as LayoutParams
        paramsStation.marginStart =
            context.resources.getDimension(R.dimen.dp_14).toInt()
        ivStationStatus?.layoutParams = paramsStation
        ivStationStatus?.requestLayout()
        tvStationStatus?.visibility = VISIBLE
    }

    /**
     * Collapses (isOpen true) or restores (isOpen false) the note card over 500 ms, between a
     * dp_36 square and clStatueWidth x clStatueHeight. Both fields start at 0, so they must be set
     * to the full size before this runs or the card animates toward a negative span.
     */
    fun startShortNote(isOpen: Boolean) {
        // Recorded before the animation starts, so it reflects the target state even while the
        // card is still moving.
        statueShort = isOpen
        var params = clStationNote?.layoutParams
        var paramsStation = ivStationStatus?.layoutParams as LayoutParams
        if (!isOpen) {
            tvStationStatus?.visibility = VISIBLE
            val animator = ValueAnimator.ofFloat(
                0f,
                1f
            ).apply {
                duration = 500
                addUpdateListener {
                    if (context != null && context.resources != null) {
                        val value = it.animatedValue as Float
                        // Grows from dp_36 to the full size: with dp_36 = 36 px and clStatueHeight
                        // = 136, value 0.5 gives 36 + 100 * 0.5 = 86 px.
                        val noteHeight = clStatueHeight - context.resources.getDimension(R.dimen.dp_36)
                        params?.height = (context.resources.getDimension(R.dimen.dp_36)+ noteHeight *value).toInt()
                        val noteWidth = clStatueWidth - context.resources.getDimension(R.dimen.dp_36)
                        params?.width = (context.resources.getDimension(R.dimen.dp_36)+ noteWidth *value).toInt()
                        clStationNote?.layoutParams = params
                        clStationNote?.requestLayout()
                        // The status icon margin moves from dp_8 to dp_14 in step with the card,
                        // so at value 1 it matches the margin recoverNote sets.
                        val diffStation = (context.resources.getDimension(R.dimen.dp_14) - context.resources.getDimension(R.dimen.dp_8)) * value
                        paramsStation.marginStart =( context.resources.getDimension(R.dimen.dp_8) + diffStation ).toInt()
                        ivStationStatus?.layoutParams = paramsStation
                        ivStationStatus?.requestLayout()
                    }
                }
            }
            animator.start()
        } else {
            // The status text is hidden before shrinking starts, while the expand branch shows it
            // first, so the text is never squeezed into the small card.
            tvStationStatus?.visibility = GONE
            val animator = ValueAnimator.ofFloat(
                0f,
                1f
            ).apply {
                duration = 500
                addUpdateListener {
                    val value = it.animatedValue as Float
                    if (context != null && context.resources != null) {
                        // Runs the same interpolation backwards: value 0 leaves the full size and
                        // value 1 ends at dp_36 with a dp_8 margin.
                        val scale = 1 - value
                        var scaleHeightDimen = clStatueHeight - context.resources.getDimension(R.dimen.dp_36)
                        var scaleHeight = scaleHeightDimen * scale
                        params?.height = (context.resources.getDimension(R.dimen.dp_36)+ scaleHeight).toInt()
                        var scaleWidthDimen = clStatueWidth - context.resources.getDimension(R.dimen.dp_36)
                        var scaleWidth = scaleWidthDimen *scale
                        params?.width = (context.resources.getDimension(R.dimen.dp_36)+ scaleWidth).toInt()
                        clStationNote?.layoutParams = params
                        clStationNote?.requestLayout()
                        val scaleStartMargin = (context.resources.getDimension(R.dimen.dp_14) - context.resources.getDimension(R.dimen.dp_8)) * scale
                        paramsStation.marginStart =  (context.resources.getDimension(R.dimen.dp_8) + scaleStartMargin) .toInt()
                        ivStationStatus?.layoutParams = paramsStation
                        ivStationStatus?.requestLayout()
                    }
                }
            }
            animator.start()
        }
    }

    private var statueShort = false
    private var clStatueHeight = 0
    private var clStatueWidth = 0

    private var topoView: View? = null
    fun updatePowerAndIncome(
        list: ArrayList<StationMoreInfoBean>,
    ) {
        // Only a two-item list is used: item 0 feeds the energy figure and item 1 the income
        // figure. Any other size leaves both unchanged.
        if (list.size != 2) {
            return
        }
        var stationMoreInfoBean = list?.get(0)
        tvElecUnit?.text = stationMoreInfoBean?.unit
        tvElec?.text = stationMoreInfoBean?.value

        stationMoreInfoBean = list?.get(1)
        tvProfitUnit?.text = stationMoreInfoBean?.unit
        tvProfit?.text = stationMoreInfoBean?.value
    }

}
