/*
 * Pairs one reference value with the control points that apply to it.
 */
package com.zallavia.local.util.protocol.analysis.bean

class YKControlItemBean() {
    var refValue: Int? = null
    var ctrlPointList: MutableList<YKControlItemPointBean>? = null

}
