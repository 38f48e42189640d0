/*
 * Holds the device and protocol description read from one XML element's attributes. Each string
 * field takes the attribute with the same name as given, with no parsing or translation.
 */
package com.zallavia.local.util.protocol.analysis.bean

import org.xml.sax.Attributes

/**
 *    desc   : 设备信息
 */
class DeviceInfo(attributes: Attributes?) {
    var attributes: Attributes? = null
    var templetCode: String? = null
    var devType: String? = null
    var language: String? = null
    var protocolName: String? = null
    var marker: String? = null
    var describe: String? = null
    var protocolType: String?=null
    val model: String?=null

    init {
        // This is stored before the null check, so the field is null exactly when no attributes
        // were passed.
        this.attributes = attributes
        if (attributes != null) {
            templetCode = attributes.getValue("templetCode")
            devType = attributes.getValue("devType")
            language = attributes.getValue("language")
            protocolName = attributes.getValue("protocolName")
            marker = attributes.getValue("marker")
            describe = attributes.getValue("describe")
            protocolType = attributes.getValue("protocolType")
        }
    }
}
