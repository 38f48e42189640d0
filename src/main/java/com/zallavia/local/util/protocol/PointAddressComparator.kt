/*
 * Orders points with the previous comparator first; only ties fall through to ascending address
 * order.
 */
package com.zallavia.local.util.protocol

import com.zallavia.local.util.protocol.analysis.bean.PointBean

class PointAddressComparator(private val previous: Comparator<PointBean>) : Comparator<PointBean> {
    override fun compare(o1: PointBean, o2: PointBean): Int {
        val order = previous.compare(o1, o2)
        if (order != 0) return order
        return o1.address.compareTo(o2.address)
    }
}
