/*
 * Orders YGroup entries by their sort value, with the smallest value first.
 */
package com.zallavia.local.util.protocol

import com.zallavia.local.util.protocol.analysis.bean.YGroup

class YGroupSortComparator : Comparator<YGroup> {
    override fun compare(o1: YGroup, o2: YGroup): Int {
        return o1.sort.compareTo(o2.sort)
    }
}
