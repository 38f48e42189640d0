/*
 * Ties a reference point in a protocol template to its list of control configurations.
 */
package com.zallavia.local.util.protocol.analysis.bean

class YKControlPointBean {
    var refDesc: String? = null
    var protocolTemplateId: Int? = 0
    var refProperty: String? = null
    var refAddr: Int? = 0
    var ctrlConfigList: MutableList<YKControlItemBean>? = null
}
