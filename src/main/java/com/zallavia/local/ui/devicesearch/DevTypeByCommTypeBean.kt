/*
 * Mutable holder for one device type code, its addibleNum and a description; all three start null.
 */
package com.zallavia.local.ui.devicesearch

class DevTypeByCommTypeBean {
    /**
     * 设备类型
     */
    var dev_type: Int? = null
    var addibleNum: Int? = null
    var description: String? = null
}
