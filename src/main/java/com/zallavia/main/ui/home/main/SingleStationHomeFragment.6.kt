package com.zallavia.main.ui.home.main

import android.animation.ValueAnimator
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.zallavia.main.ui.station.StationVm

class SingleStationHomeFragment : AppVmFragment<StationVm>() {

    /**
     * 卡片是否打开
     */
    private var mOpenCard = false
    private var clStatueHeight = 0
    private var clStatueWidth = 0
    private var statueShort = false


    /**
     * 监听手势滑动事件
     */
    private fun listenerScreenSlide() {
        // 手势检测器
        val gestureDetector =
            GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {
                override fun onScroll(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    distanceX: Float,
                    distanceY: Float
                ): Boolean {

                    // distanceY is positive when the finger moves up; an upward scroll from the
                    // start state plays the transition to the end state.
                    if (distanceY > 0 && mlContainer?.currentState == R.id.start) {
                        mlContainer?.transitionToEnd()
                    } else if (distanceY > 0 && mlContainer?.currentState == R.id.end) {
                        // 已在展开状态，不做处理
                    }

                    // A downward scroll only reverses when the layout is exactly at end; during a
                    // transition neither branch fires, so a fling mid-animation is ignored.
                    if (distanceY < 0 && mlContainer?.currentState != R.id.start && mlContainer?.currentState == R.id.end) {
                        mlContainer?.transitionToStart()
                    }

                    return true
                }

                // Returning false from onDown does not stop scrolling here, because the touch
                // listener forwards every event regardless.
                override fun onDown(e: MotionEvent): Boolean {
                    return false
                }

                override fun onFling(
                    e1: MotionEvent,
                    e2: MotionEvent,
                    velocityX: Float,
                    velocityY: Float
                ): Boolean {
                    return true
                }
            })

        // Clickable lets the container take the touch stream that vArray hands to the detector.
        mlContainer?.isClickable = true
        vArray?.setOnTouchListener { v, event ->
            gestureDetector.onTouchEvent(event)
            // The listener always consumes the event, so vArray never passes touches on to its own
            // click handling or to views beneath it.
            true
        }
    }

    /**
     * 卡片信息栏动画
     */
    private fun openInfoCard(isOpen: Boolean) {
        // Posting defers the visibility swap until the card has been laid out, so startAnimator
        // sees a measured view.
        mlInforCard?.post {
            if (isOpen) {
                // The flag is set before the animation so infoCardTinyMode later chooses the
                // dp_225 height for an opened card.
                mOpenCard = true
                startAnimator(true)
                ivCardOpen?.visibility = View.GONE
                clControl?.visibility = View.VISIBLE
                ivWeather2?.visibility = View.VISIBLE
                ivWeather3?.visibility = View.VISIBLE

            } else {
                mOpenCard = false
                startAnimator(false)
                clControl?.visibility = View.GONE
                ivCardOpen?.visibility = View.VISIBLE
                clMoreInfo?.visibility = View.GONE
                // INVISIBLE keeps the weather icons' space, so the row layout does not shift when
                // the card closes.
                ivWeather2?.visibility = View.INVISIBLE
                ivWeather3?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 卡片展开收起
     */
    fun infoCardTinyMode(isOpen: Boolean) {
        if (isOpen) {
            mlInforCard?.post {
                ivWeather?.visibility = View.VISIBLE
                tvWeatherNote?.visibility = View.VISIBLE
                ivCardOpen?.visibility = View.VISIBLE
                ivCardBg?.visibility = View.VISIBLE
                if (!mOpenCard) {
                    ivCardOpen?.visibility = View.VISIBLE
                    clControl?.visibility = View.GONE
                    ivWeather2?.visibility = View.INVISIBLE
                    ivWeather3?.visibility = View.INVISIBLE
                    ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                        duration = 200
                        addUpdateListener { animation ->
                            val fractionValue: Float = animation.animatedValue as Float
                            // Linear interpolation from dp_50 up to dp_100 over the fraction 0 to
                            // 1; at fraction 0.5 the height is dp_75. toInt truncates, so
                            // intermediate heights can lose a pixel.
                            val height = (resources.getDimension(R.dimen.dp_100) - resources.getDimension(R.dimen.dp_50)
                                    ) * fractionValue + resources.getDimension(R.dimen.dp_50)
                            val layoutParams = mlInforCard?.layoutParams
                            layoutParams?.height = height.toInt()
                            mlInforCard?.layoutParams = layoutParams
                        }
                    }.start()
                } else {

                    ivWeather2?.visibility = View.VISIBLE
                    ivWeather3?.visibility = View.VISIBLE
                    ivCardOpen?.visibility = View.GONE
                    clControl?.visibility = View.VISIBLE

                    ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                        duration = 200
                        addUpdateListener { animation ->
                            val fractionValue: Float = animation.animatedValue as Float
                            // Same interpolation as the closed case but ending at dp_225, the
                            // taller height for the opened card with its control panel shown.
                            val height = (mContext.resources.getDimension(R.dimen.dp_225) - mContext.resources.getDimension(R.dimen.dp_50)
                                    ) * fractionValue + mContext.resources.getDimension(R.dimen.dp_50)
                            val layoutParams = mlInforCard?.layoutParams
                            layoutParams?.height = height.toInt()
                            mlInforCard?.layoutParams = layoutParams
                        }
                    }.start()
                }
                // openCard receives the flag read before the animation, so whatever it does uses
                // the card state from before this restore.
                openCard(mOpenCard)
            }
        } else {
            mlInforCard?.post {
                ivWeather?.visibility = View.GONE
                ivWeather2?.visibility = View.GONE
                ivWeather3?.visibility = View.GONE
                tvWeatherNote?.visibility = View.GONE
                ivCardOpen?.visibility = View.GONE
                ivCardBg?.visibility = View.GONE
                clControl?.visibility = View.GONE


                // The card collapses in a later post, so the fragment may be detached by then;
                // without this check getDrawable would run with no usable context.
                if (mContext == null || mContext.resources == null) return@post
                mlInforCard?.background =
                    ContextCompat.getDrawable(mContext, R.drawable.img_bdq_tupian3)

                ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                    duration = 200
                    addUpdateListener { animation ->
                        if (mContext == null || mContext.resources == null) return@addUpdateListener
                        val fractionValue: Float = animation.animatedValue as Float
                        // The start height depends on whether the card was fully open: open
                        // collapses dp_100 to dp_50, closed collapses dp_225 to dp_50. With
                        // fraction 0.5, dp_225 to dp_50 gives dp_137.5.
                        val height = if (mOpenCard) {
                            (mContext.resources.getDimension(R.dimen.dp_50) - mContext.resources.getDimension(R.dimen.dp_100)
                                    ) * fractionValue + mContext.resources.getDimension(R.dimen.dp_100)

                        } else {
                            (mContext.resources.getDimension(R.dimen.dp_50) - mContext.resources.getDimension(R.dimen.dp_225)
                                    ) * fractionValue + mContext.resources.getDimension(R.dimen.dp_225)
                        }
                        val layoutParams = mlInforCard?.layoutParams
                        layoutParams?.height = height.toInt()
                        mlInforCard?.layoutParams = layoutParams
                    }
                    start()
                }
            }
        }
    }

    /**
     * 电站状态栏缩短与展开动画
     */
    fun startShortNote(isOpen: Boolean) {
        // Recorded immediately, before the animation finishes, so readers see the target state
        // rather than the current size.
        statueShort = isOpen
        val clLayoutParam = clStationNote?.layoutParams
        // Unlike every other view access here, this cast has no safe call, so calling this before
        // ivStationStatus exists throws instead of doing nothing.
        val imgLayoutParam = ivStationStatus?.layoutParams as ConstraintLayout.LayoutParams
        if (isOpen) {
            // The text is hidden before shrinking so it does not clip inside the narrowing
            // container.
            tvStationStatus?.visibility = View.GONE
            ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                duration = 500
                addUpdateListener { animation ->
                    val fractionValue: Float = animation.animatedValue as Float
                    if (mContext == null || mContext.resources == null) return@addUpdateListener
                    // Shrinks from the stored full size down to dp_36 as the fraction goes from 0
                    // to 1; with clStatueHeight of 100 px and dp_36 of 36 px, fraction 0.5 gives
                    // 68 px. If clStatueHeight or clStatueWidth is still 0, the view grows toward
                    // dp_36 instead of shrinking.
                    val heightFirst =
                        (clStatueHeight - mContext.resources.getDimension(R.dimen.dp_36)) * (1 - fractionValue) + mContext.resources.getDimension(
                            R.dimen.dp_36
                        )
                    val widthFirst =
                        (clStatueWidth - mContext.resources.getDimension(R.dimen.dp_36)) * (1 - fractionValue) + mContext.resources.getDimension(
                            R.dimen.dp_36
                        )
                    clLayoutParam?.height = heightFirst.toInt()
                    clLayoutParam?.width = widthFirst.toInt()
                    clStationNote?.layoutParams = clLayoutParam
                    clStationNote?.requestLayout()
                    // Margin runs from dp_14 down to dp_8 as the note shrinks, so the icon sits
                    // closer to the edge in the short form.
                    val end =
                        mContext.resources.getDimension(R.dimen.dp_8) + (mContext.resources.getDimension(
                            R.dimen.dp_14
                        ) - mContext.resources.getDimension(R.dimen.dp_8)) * (1 - fractionValue)
                    imgLayoutParam.marginStart = end.toInt()
                    ivStationStatus?.layoutParams = imgLayoutParam
                    ivStationStatus?.requestLayout()
                }
                start()
            }

        } else {
            // The text is shown at once, so it is visible while the container is still small
            // during the 500 ms expansion.
            tvStationStatus?.visibility = View.VISIBLE
            ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                duration = 500
                addUpdateListener { animation ->
                    if (mContext == null || mContext.resources == null) return@addUpdateListener
                    val fractionValue: Float = animation.animatedValue as Float
                    val heightFirst =
                        (clStatueHeight - mContext.resources.getDimension(R.dimen.dp_36)) * fractionValue + mContext.resources.getDimension(
                            R.dimen.dp_36
                        )
                    val widthFirst =
                        (clStatueWidth - mContext.resources.getDimension(R.dimen.dp_36)) * fractionValue + mContext.resources.getDimension(
                            R.dimen.dp_36
                        )
                    clLayoutParam?.height = heightFirst.toInt()
                    clLayoutParam?.width = widthFirst.toInt()
                    clStationNote?.layoutParams = clLayoutParam
                    clStationNote?.requestLayout()
                    val end = mContext.resources.getDimension(R.dimen.dp_8) + (mContext.resources.getDimension(
                        R.dimen.dp_14
                    ) - mContext.resources.getDimension(R.dimen.dp_8)) * fractionValue
                    imgLayoutParam.marginStart = end.toInt()
                    ivStationStatus?.layoutParams = imgLayoutParam
                    ivStationStatus?.requestLayout()
                }
                start()
            }
        }
    }
}
