/*
 * Serializable holder for one selectable device's id, serial number and name, all nullable.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.bean

import java.io.Serializable

class IvDeviceBean : Serializable {
    var deviceId: String? = null
    var deviceSn: String? = null
    var deviceName: String? = null
}
