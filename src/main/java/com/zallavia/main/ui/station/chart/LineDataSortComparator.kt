/*
 * Orders map entries by their values from low to high, so a list of entries can be sorted by
 * value.
 */
package com.zallavia.main.ui.station.chart

import kotlin.comparisons.compareValues

internal class LineDataSortComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Both elements must be map entries holding Double values for these casts to pass.
        o1 as MutableMap.MutableEntry<*, *>
        o2 as MutableMap.MutableEntry<*, *>
        return compareValues(o1.value as Double, o2.value as Double)
    }
}
