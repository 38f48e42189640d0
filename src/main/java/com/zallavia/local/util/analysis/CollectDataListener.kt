/*
 * Callback for a block read: parsed points on success, or a reason.
 */
package com.zallavia.local.util.analysis

import com.zallavia.local.util.protocol.analysis.bean.PointBean

interface CollectDataListener {
    fun collectData(points: List<PointBean>?)
    fun fail(reason: String?)
}
