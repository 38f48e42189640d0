/*
 * Serializable holder for an inverter's device type name, null until set.
 */
package com.zallavia.main.ui.device.bean

import java.io.Serializable

class InverterDeviceModel : Serializable {
    var deviceTypeName: String? = null
}
