/*
 * Holds one device type's code, name and list selection flag.
 */
package com.zallavia.main.ui.homeagent.invertermanager.bean

/**
 * 描述类型列表bean
 *
 */
class InverterDeviceTypeBean {
    var deviceTypeCode: String? = null
    var deviceTypeName: String? = null
    var isSelected: Boolean = false
}
