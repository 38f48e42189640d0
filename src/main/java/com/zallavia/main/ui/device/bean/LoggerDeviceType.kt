/*
 * Serializable collector type, with its code and name both held as nullable strings.
 */
package com.zallavia.main.ui.device.bean

import java.io.Serializable

class LoggerDeviceType : Serializable {

    var collectorTypeCode: String? = null
    var collectorTypeName: String? = null
}
