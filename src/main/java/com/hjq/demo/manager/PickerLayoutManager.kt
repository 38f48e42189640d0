/*
 * Lays out a RecyclerView as a wheel picker. onMeasure sizes the view to maxItem items and pads
 * both ends by half the spare space. A LinearSnapHelper attached in onAttachedToWindow settles the
 * nearest item on the centre, and transformChildren rescales and fades every visible child after
 * each layout and scroll step. When scrolling stops, the centred item's position goes to the
 * OnPickerListener. The RecyclerView is held only between attach and detach. The constructor is
 * private, so Builder is the only way in: vertical, 3 items, scale 0.6, with alpha.
 */
package com.hjq.demo.manager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 *    desc   : 选择器布局管理器：竖向滚动、停在中间的那一项即为选中项
 */
class PickerLayoutManager private constructor(context: Context, orientation: Int, reverseLayout: Boolean,
                                              private val maxItem: Int, private val scale: Float, private val alpha: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    private val snapHelper = LinearSnapHelper()
    private var recyclerView: RecyclerView? = null
    private var listener: OnPickerListener? = null

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        // 设置子控件的边界可以超过父布局的范围
        view.clipToPadding = false
        // The snap helper brings the item nearest the centre to rest there after a drag or a
        // fling.
        snapHelper.attachToRecyclerView(view)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        recyclerView = null
    }

    /**
     * A non-zero maxItem turns auto-measure off, so RecyclerView takes the size set in onMeasure
     * instead of measuring children itself.
     */
    override fun isAutoMeasureEnabled(): Boolean {
        return maxItem == 0
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        var width = chooseSize(widthSpec, paddingLeft + paddingRight, minimumWidth)
        var height = chooseSize(heightSpec, paddingTop + paddingBottom, minimumHeight)
        // With no items, or with maxItem 0, the view takes the size its spec allows and its
        // padding is left untouched.
        if (state.itemCount != 0 && maxItem != 0) {
            // 以第一项的大小乘以显示的条目数作为控件的大小
            val itemView = recycler.getViewForPosition(0)
            // measured against this view's own specs: the layout manager does not know its size before the first layout
            itemView.measure(getChildMeasureSpec(View.MeasureSpec.getSize(widthSpec), View.MeasureSpec.getMode(widthSpec), paddingLeft + paddingRight, itemView.layoutParams.width, canScrollHorizontally()),
                getChildMeasureSpec(View.MeasureSpec.getSize(heightSpec), View.MeasureSpec.getMode(heightSpec), paddingTop + paddingBottom, itemView.layoutParams.height, canScrollVertically()))
            // Example: a 100px-tall item with maxItem 3 gives a height of 300 and padding of (300
            // - 100) / 2 = 100 at top and bottom. Item 0 can then sit at 100..200, exactly
            // centred.
            if (orientation == HORIZONTAL) {
                width = itemView.measuredWidth * maxItem
                // 让第一项和最后一项也能滚动到中间
                val padding = (width - itemView.measuredWidth) / 2
                recyclerView?.setPadding(padding, 0, padding, 0)
            } else {
                height = itemView.measuredHeight * maxItem
                val padding = (height - itemView.measuredHeight) / 2
                recyclerView?.setPadding(0, padding, 0, padding)
            }
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        // Pre-layout passes run for item animations and are skipped; only the real layout is
        // transformed.
        if (itemCount < 0 || state.isPreLayout) {
            return
        }
        transformChildren()
    }

    /**
     * Scaling is reapplied after every scroll step, so item sizes follow the finger rather than
     * updating only at rest.
     */
    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        transformChildren()
        return scrolled
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        transformChildren()
        return scrolled
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Reports on every change to idle, using whichever item the snap helper currently finds
        // closest to the centre; with no RecyclerView attached, nothing is reported.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val view = recyclerView ?: return
            listener?.onPicked(view, getPickedPosition())
        }
    }

    /**
     * 离中间越远的条目缩得越小、越透明
     */
    private fun transformChildren() {
        // center is 0 before the first measure; the method returns early then, which also avoids
        // dividing by zero below.
        val center = if (orientation == HORIZONTAL) width / 2f else height / 2f
        if (center == 0f) {
            return
        }
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenter = if (orientation == HORIZONTAL) (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            else (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            // Distance is capped at center, so factor runs from 1 in the middle down to scale at
            // the edge. Example with height 300 (center 150) and scale 0.6: a child centred at 50
            // gets distance 100 and factor 1 - 0.4 × 100 / 150 ≈ 0.73, while one at 0 or beyond
            // gets 0.6.
            val distance = Math.min(center, Math.abs(center - childCenter))
            val factor = 1 - (1 - scale) * distance / center
            child.scaleX = factor
            child.scaleY = factor
            // Opacity uses the same factor, so edge items end at 0.6.
            if (alpha) {
                child.alpha = factor
            }
        }
    }

    /**
     * 获取选中的位置（停在中间的那一项）
     */
    fun getPickedPosition(): Int {
        // 0 is also returned when no view can be found, for example with an empty list, which
        // looks the same as the first item.
        val view: View = snapHelper.findSnapView(this) ?: return 0
        return getPosition(view)
    }

    /**
     * Holds one listener; passing null removes it.
     */
    fun setOnPickerListener(listener: OnPickerListener?) {
        this.listener = listener
    }

    class Builder(private val context: Context) {
        /** 竖向、显示 3 项，两边的条目缩小到 0.6 并变透明 */
        fun build(): PickerLayoutManager = PickerLayoutManager(context, VERTICAL, false, 3, 0.6f, true)
    }

    interface OnPickerListener {
        /**
         * 滚动停止时回调
         */
        fun onPicked(recyclerView: RecyclerView, position: Int)
    }
}
