/*
 * A Serializable pair of a nullable device id and sn, both starting as null.
 */
package com.zallavia.main.ui.home.alarm.bean

import java.io.Serializable

class AlarmDeviceBean : Serializable {
    var deviceId: Long? = null
    var sn: String? = null
}
