/*
 * Measures and places every item on each layout pass, tracking the scroll offset in scrolled and
 * the total laid-out height in contentHeight. scrollVerticallyBy clamps to that height, so it
 * relies on a layout having run first.
 */
package com.zallavia.main.ui.device

import androidx.recyclerview.widget.RecyclerView

/**
 * Lays items out left to right and starts a new row when the next one no longer fits (tags,
 * search history); the rows scroll vertically.
 */
class FlowLayoutManager : RecyclerView.LayoutManager() {
    private var scrolled = 0
    private var contentHeight = 0

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)

    override fun isAutoMeasureEnabled(): Boolean = true

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // All views are scrapped and every item is laid out again, including items that are off
        // screen.
        detachAndScrapAttachedViews(recycler)
        val right = width - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var rowHeight = 0
        for (i in 0 until itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
            // A wrap needs a non-empty row, so an item wider than the row still gets a row of its
            // own.
            if (x + w > right && x > paddingLeft) {
                x = paddingLeft
                y += rowHeight
                rowHeight = 0
            }
            // Subtracting scrolled keeps the current scroll position across a new layout.
            layoutDecoratedWithMargins(view, x, y - scrolled, x + w, y + h - scrolled)
            x += w
            rowHeight = maxOf(rowHeight, h)
        }
        contentHeight = y + rowHeight + paddingBottom
    }

    override fun canScrollVertically(): Boolean = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val max = maxOf(0, contentHeight - height)
        // Example: with contentHeight 1000, height 600 and scrolled 350, dy 100 would reach 450
        // but is clamped to 400, so only 50 is moved and returned.
        val moved = (scrolled + dy).coerceIn(0, max) - scrolled
        scrolled += moved
        offsetChildrenVertical(-moved)
        return moved
    }
}
