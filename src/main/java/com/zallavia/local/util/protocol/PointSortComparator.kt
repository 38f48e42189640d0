/*
 * Orders points by ascending sort value; null points throw NullPointerException at the !!
 * operator.
 */
package com.zallavia.local.util.protocol

import com.zallavia.local.util.protocol.analysis.bean.PointBean

class PointSortComparator : Comparator<PointBean> {
    override fun compare(o1: PointBean?, o2: PointBean?): Int {
        return o1!!.sort.compareTo(o2!!.sort)
    }
}
