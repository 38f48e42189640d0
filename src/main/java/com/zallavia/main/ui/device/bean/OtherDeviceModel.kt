/*
 * Serializable device type whose code and name are nullable strings, unset by default.
 */
package com.zallavia.main.ui.device.bean

import java.io.Serializable

class OtherDeviceModel : Serializable {

    var deviceTypeCode: String? = null
    var deviceTypeName: String? = null
}
