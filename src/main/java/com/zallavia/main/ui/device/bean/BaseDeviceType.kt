/*
 * Serializable device type with an optional numeric code, a name and a selection flag that starts
 * false.
 */
package com.zallavia.main.ui.device.bean

import java.io.Serializable

class BaseDeviceType : Serializable {
    var typeCode: Int? = null
    var typeName: String? = null

    var isSelected: Boolean = false

    constructor() : super()

    constructor(typeCode: Int, typeName: String) {
        this.typeCode = typeCode
        this.typeName = typeName
    }
}
