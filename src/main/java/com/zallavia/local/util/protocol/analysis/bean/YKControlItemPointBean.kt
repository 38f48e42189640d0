/*
 * Describes one control point by its property, description and register address.
 */
package com.zallavia.local.util.protocol.analysis.bean

class YKControlItemPointBean(){
    var ctrlProperty: String? = null
    var ctrlDesc: String? = null
    var ctrlAddr: Int? = 0
}
